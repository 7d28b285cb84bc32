package com.fenvinex.rightqkiosk.pickertimeview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;

public class VibrationHelper {
    private Vibrator vibrator;
    private final Context context;

    private final ContentObserver hapticObserver;
    private boolean hapticEnabled;
    private long lastVibrateTime;

    public VibrationHelper(Context context) {
        this.context = context;
        // With a null Handler, onChange runs on whatever thread delivers the notification, not the
        // main thread.
        hapticObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                hapticEnabled = isHapticFeedbackEnabled(VibrationHelper.this.context);
            }
        };
    }

    /**
     * Checks if the setting is enabled in the system settings.
     *
     * @param context the {@link Context} to access the content resolver.
     */
    private static boolean isHapticFeedbackEnabled(Context context) {
        // A missing setting reads as 0, so haptics count as off.
        return Settings.System.getInt(
                context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) == 1;
    }

    /**
     * Checks if {@link android.Manifest.permission#VIBRATE} is granted.
     */
    private boolean hasVibratePermission(Context context) {
        return context.getPackageManager().checkPermission(Manifest.permission.VIBRATE,
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public void start() {
        // Without the permission vibrator stays null and vibrate() does nothing.
        if (hasVibratePermission(context)) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        hapticEnabled = isHapticFeedbackEnabled(context);
        final Uri hapticSettingUri = Settings.System.getUriFor(Settings.System.HAPTIC_FEEDBACK_ENABLED);
        // Each start() must be paired with stop(), or the observer stays registered and keeps the
        // context.
        context.getContentResolver().registerContentObserver(
                hapticSettingUri, /* notifyDescendants= */ false, hapticObserver);
    }

    public void stop() {
        vibrator = null;
        context.getContentResolver().unregisterContentObserver(hapticObserver);
    }

    public void vibrate() {
        if (vibrator != null && hapticEnabled) {
            // Uptime is monotonic, so wall clock changes cannot break the spacing.
            final long now = SystemClock.uptimeMillis();
            // We want to try to vibrate each individual tick discretely.
            // Exit early if a vibration is requested too soon after the last.
            final int MIN_VIBRATE_MS = 125;
            // With the last pulse at 1000 ms, a call at 1100 is dropped and one at 1125 vibrates.
            if (now - lastVibrateTime < MIN_VIBRATE_MS) {
                return;
            }
            vibrator.vibrate(50L);
            // The timestamp only advances when a pulse actually fires.
            lastVibrateTime = now;
        }
    }
}
