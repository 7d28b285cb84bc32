/*
 * Reacts to a broadcast by scheduling the log-push job through KioskUtils.scheduleLogJob, but only
 * when external-storage read and write permissions are both already granted.
 */
package com.fenvinex.rightqkiosk.services;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.fenvinex.rightqkiosk.tools.KioskUtils;

public class LogsSchedulingService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing is requested here; if either permission is missing, the broadcast is simply
        // ignored.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            KioskUtils.scheduleLogJob(context);
        }
    }
}
