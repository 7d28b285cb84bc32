/*
 * Hosts the settings screens in settingContainer, one fragment at a time, switched by a row of
 * buttons, and opens on the about screen. Each tap builds a new fragment instance. There are two
 * ways out, and both finish this activity: the back button goes to MainActivity, and a log-out
 * reported by SettingAboutFragment clears the stored settings and goes to LoginActivity.
 */
package com.fenvinex.rightqkiosk;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.settingFragments.SettingAboutFragment;
import com.fenvinex.rightqkiosk.settingFragments.SettingGroupServicesFragment;
import com.fenvinex.rightqkiosk.settingFragments.SettingInterfaceFragment;
import com.fenvinex.rightqkiosk.settingFragments.SettingLogsFragment;
import com.fenvinex.rightqkiosk.settingFragments.SettingScheduleFragment;
import com.fenvinex.rightqkiosk.settingFragments.SettingServiceFragment;
import com.fenvinex.rightqkiosk.settingFragments.SettingTicketFragment;

/**
 * The admin settings: one button per settings screen, and the way back to the kiosk.
 */
public class SettingActivity extends AppCompatActivity implements SettingAboutFragment.OnSettingAboutFragListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.btnSettingAbout).setOnClickListener(v -> show(new SettingAboutFragment()));
        findViewById(R.id.btnSettingLogs).setOnClickListener(v -> show(new SettingLogsFragment()));
        findViewById(R.id.btnSettingService).setOnClickListener(v -> show(new SettingServiceFragment()));
        findViewById(R.id.btnSettingTicket).setOnClickListener(v -> show(new SettingTicketFragment()));
        findViewById(R.id.btnSettingInterface).setOnClickListener(v -> show(new SettingInterfaceFragment()));
        findViewById(R.id.btnSettingGroups).setOnClickListener(v -> show(new SettingGroupServicesFragment()));
        findViewById(R.id.btnSettingSchedule).setOnClickListener(v -> show(new SettingScheduleFragment()));
        // Starting MainActivity and then finishing leaves no settings screen behind it on the back
        // stack.
        findViewById(R.id.btnSettingBack).setOnClickListener(v -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
        // Only a first creation shows the about screen; after a configuration change, the fragment
        // manager restores whichever screen was open.
        if (savedInstanceState == null) {
            show(new SettingAboutFragment());
        }
    }

    private void show(Fragment fragment) {
        // replace discards the previous screen and adds no back stack entry, so system back leaves
        // the activity rather than returning to the previous screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.settingContainer, fragment).commit();
    }

    /**
     * Back to activation, with the kiosk's data cleared.
     */
    @Override
    public void onLogOut() {
        // Settings are cleared before LoginActivity starts, and finish drops this screen so back
        // cannot return to it.
        SettingsStore.clear();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
