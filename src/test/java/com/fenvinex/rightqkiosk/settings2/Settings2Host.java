/*
 * Sets up the settings tests. activate() stores an activated kiosk's device info and languages,
 * clears the service groups, and moves the clock forward. openSettings() goes from MainActivity
 * through the passcode dialog to a SettingActivity built from the intent that the main screen
 * started. activate() must run first, so the welcome screen loads with the stored device info and
 * languages, and the minute added to the uptime lets its click guards accept the long press.
 */
package com.fenvinex.rightqkiosk.settings2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvinex.rightqkiosk.KioskHost;
import com.fenvinex.rightqkiosk.MainActivity;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.SettingActivity;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.model.api.ConnectDeviceInfo;
import com.fenvinex.rightqkiosk.model2.Settings;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * An activated kiosk (English, with English, Portuguese and Luxembourgish offered) and the way an
 * admin reaches its settings: the welcome screen, a long press on the copyright, passcode 1350.
 */
final class Settings2Host {

    private Settings2Host() {
    }

    static void activate() {
        ConnectDeviceInfo info = new ConnectDeviceInfo();
        info.setApiKey("bdp-4f2a9c");
        info.setOfficeId("101");
        info.setOfficeName("Parc");
        info.setCompanyName("Banque du Parc");
        info.setPreferredLanguage("en");
        SettingsStore.setDeviceKioskInfos(info);
        // The stored settings are read, changed and written back, so only the language changes and
        // other saved settings stay as they are.
        Settings settings = SettingsStore.getSettings();
        settings.setLanguage("en");
        SettingsStore.setSettings(settings);
        SettingsStore.setAdminLanguage("en");
        SettingsStore.setAvailableLanguages(new ArrayList<>(Arrays.asList("en", "pt", "lb")));
        RightQ.setLanguage("en");
        // Service groups are set to null so that groups left by another test do not carry over.
        RightQ.setServiceGroups(null);
        // A kiosk has been up for a while: the screens' click guards compare with the uptime.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
    }

    static SettingActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KioskHost.waitUntil(() -> true);
        Fragment welcome = main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        welcome.getView().findViewById(R.id.tvCopyRight).performLongClick();
        // The passcode dialog is a DialogFragment tagged fragment_code_name, and the test waits
        // until it has been added.
        KioskHost.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("fragment_code_name") != null);
        MaterialDialog passcode = (MaterialDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_code_name")).getDialog();
        ((EditText) passcode.getCustomView().findViewById(R.id.edtCode)).setText("1350");
        passcode.getCustomView().findViewById(R.id.goToSettingsBtn).performClick();
        // The launch of SettingActivity happens after a delay, and idling the main looper 300 ms
        // lets that start be recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = shadowOf(main).getNextStartedActivity();
        // Robolectric only records started activities, so SettingActivity is built from the
        // recorded intent, which keeps whatever it carries.
        return Robolectric.buildActivity(SettingActivity.class, next).setup().get();
    }
}
