/*
 * Checks what RightQ.initialize does with stored settings. It covers the defaults of a first start
 * and a one-time upgrade keyed on the stored app version, the printer object picked from the
 * stored brand, and the repeating alarm scheduled once device info is stored. Each test changes
 * SettingsStore and then calls initialize again, so the effect observed is that of the change.
 */
package com.fenvinex.rightqkiosk.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.fenvinex.rightqkiosk.model.api.ConnectDeviceInfo;
import com.fenvinex.rightqkiosk.model2.Settings;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartStoresDefaultsAndMigratesOnce() {
        // RightQ was created as Android creates it, before this test ran.
        assertTrue(RuntimeEnvironment.getApplication() instanceof RightQ);
        assertFalse(SettingsStore.getSettings().isEnablePrintTicket());
        assertFalse(SettingsStore.getSettings().isEnableSmsTicket());
        assertEquals(18, SettingsStore.getAppVersionNumber());

        // An upgrade from version 3 with quick ticket on clears the name and phone steps once.
        SettingsStore.setAppVersionNumber(3);
        SettingsStore.setQuickTicket(true);
        SettingsStore.setVisibleName(true);
        RightQ.initialize(app, app.getPackageName());
        assertFalse(SettingsStore.isVisibleName());
        assertTrue(SettingsStore.isQuickTicket());
        assertEquals(18, SettingsStore.getAppVersionNumber());

        // The stored version is already 18 now, so this call skips the upgrade and the flag set
        // here stays on.
        SettingsStore.setVisibleName(true);
        RightQ.initialize(app, app.getPackageName());
        assertTrue(SettingsStore.isVisibleName());
    }

    @Test
    public void storedBrandPicksThePrinter() {
        Settings settings = SettingsStore.getSettings();
        settings.setEnablePrintTicket(true);
        settings.setBrand("STAR MICRONICS SM-S220");
        settings.setTarget("00:11:22:33:44:55");
        SettingsStore.setSettings(settings);
        // Clearing the static printer first lets assertNotNull show that this very call built it
        // from the Star brand.
        RightQ.setStarPrinter(null);
        RightQ.initialize(app, app.getPackageName());
        assertNotNull(RightQ.getStarPrinter());

        settings.setBrand("TM-m30 EPSON");
        SettingsStore.setSettings(settings);
        // Likewise for Epson: only the brand string changed, and the Epson field is the one
        // filled.
        RightQ.setEpsonPrinter(null);
        RightQ.initialize(app, app.getPackageName());
        assertNotNull(RightQ.getEpsonPrinter());
    }

    @Test
    public void logAlarmIsSetOnceTheKioskIsActivated() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // No alarm is set while no device info is stored, even though the application has already
        // started.
        assertNull(alarms.getNextScheduledAlarm());

        SettingsStore.setDeviceKioskInfos(new ConnectDeviceInfo());
        SettingsStore.setRepeatTime(600);
        RightQ.initialize(app, app.getPackageName());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // A stored repeat time of 600 becomes 600 × 1000 = 600,000 ms, so the value is taken as
        // seconds.
        assertEquals(600_000L, alarm.getIntervalMs());
    }
}
