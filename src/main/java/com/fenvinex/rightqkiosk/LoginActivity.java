/*
 * Runs activation as one activity whose steps are fragments swapped into loginContainer. A
 * successful login shows the ticket step, and continue shows the interface step. Going back builds
 * a fresh ticket step, and skip or finish ends activation. The admin language is applied before
 * any view is built, and choosing a language stores it and recreates the activity so it takes
 * effect. Finishing marks onboarding as passed, schedules the log alarm and replaces this activity
 * with MainActivity.
 */
package com.fenvinex.rightqkiosk;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.fragments.LogInFragment;
import com.fenvinex.rightqkiosk.onboarding.OnBoardingSettingsInterfaceFragment;
import com.fenvinex.rightqkiosk.onboarding.OnBoardingSettingsTicketFragment;
import com.fenvinex.rightqkiosk.prefs2.LocaleHelper;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;

/**
 * Activation of an unactivated kiosk: the kiosk code (LogInFragment), then the two onboarding
 * steps (ticket, then interface), then the kiosk itself (MainActivity). Screens show in the admin
 * language.
 */
public class LoginActivity extends AppCompatActivity implements LogInFragment.OnLoginListener,
        OnBoardingSettingsTicketFragment.OnBoardingListener, OnBoardingSettingsInterfaceFragment.SettingsCallback {

    /**
     * The storage permissions the logs and the uploaded icons need.
     */
    public static String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Returns false at the first permission that is not granted; with no permissions passed, the
     * loop is skipped and the result is true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language is read and applied before super.onCreate and setContentView, so the layout
        // inflates with its resources; an empty value keeps the current locale.
        String language = SettingsStore.getAdminLanguage();
        if (!language.isEmpty()) {
            LocaleHelper.setLocale(this, language);
        }
        super.onCreate(savedInstanceState);
        // Only the exact code "ar" gives right-to-left; any other value, empty included, gives
        // left-to-right.
        getWindow().getDecorView().setLayoutDirection(language.equals("ar") ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        setContentView(R.layout.activity_login);
        // The login client is the kiosk's main API host.
        RightQ.setLoginApi("https://api.queue-service.example/");
        // Requests both permissions if either one is missing; the answer arrives later, and
        // onCreate goes on to show the login screen without waiting for it.
        if (!hasPermissions(this, REQUIRED_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, 1);
        }
        // After a recreate, such as the one onLanguageSelected triggers, the fragment manager
        // restores the current step, so only a first start shows the kiosk code screen.
        if (savedInstanceState == null) {
            show(new LogInFragment());
        }
    }

    /**
     * replace keeps a single step in the container and adds nothing to the back stack, so system
     * back leaves the activity instead of going back a step.
     */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.loginContainer, fragment).commit();
    }

    @Override
    public void onLoginSuccess() {
        show(new OnBoardingSettingsTicketFragment());
    }

    /**
     * The admin language changed: the screen is built again in it.
     */
    @Override
    public void onLanguageSelected(String language) {
        SettingsStore.setAdminLanguage(language);
        // The language is stored before recreate, because the rerun of onCreate reads it from
        // SettingsStore.
        recreate();
    }

    @Override
    public void onContinue() {
        show(new OnBoardingSettingsInterfaceFragment());
    }

    @Override
    public void onSkip() {
        // Skipping goes straight to finishing, so the interface step is never shown.
        onFinishSetUp();
    }

    @Override
    public void onBackToPrevious() {
        // A new ticket step: the ticket fragment takes its listener in onAttach and drops it with its view.
        show(new OnBoardingSettingsTicketFragment());
    }

    @Override
    public void onFinishSetUp() {
        // The pass-onboarding flag is saved before MainActivity starts.
        SettingsStore.setPassOnBoarding(true);
        RightQ.scheduleLogAlarm();
        startActivity(new Intent(this, MainActivity.class));
        // finish removes activation from the back stack, so back from the kiosk cannot reach it.
        finish();
    }
}
