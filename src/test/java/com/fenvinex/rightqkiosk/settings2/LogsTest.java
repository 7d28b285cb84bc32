/*
 * Drives the settings Logs screen under Robolectric against a local kiosk server. setUp writes
 * today's printer and app log files to mounted external storage and sets the log alarm, and each
 * test then reads those files back through the screen, the upload endpoint or the scheduled job.
 * The first test checks display order, a manual upload, and that picking a push interval replaces
 * the alarm. The second checks the internal log shown when storage is removed, and the third
 * follows the alarm's broadcast to the job service that pushes both logs.
 */
package com.fenvinex.rightqkiosk.settings2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.fenvinex.rightqkiosk.KioskHost;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.SettingActivity;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.services.LogsJobService;
import com.fenvinex.rightqkiosk.services.LogsSchedulingService;
import com.fenvinex.rightqkiosk.tools.KioskUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kioskserver.KioskServer;

@RunWith(RobolectricTestRunner.class)
public class LogsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Formatted with the same formatter the app uses, so "printer-" + today + ".log" names the
     * same file that the screen and the job look up for the current day.
     */
    private final String today = KioskUtils.dateFormat.format(Calendar.getInstance().getTime());
    private KioskServer server;

    @Before
    public void setUp() throws Exception {
        server = KioskHost.startServer();
        Settings2Host.activate();
        // Both the storage permissions and the mounted state are set before writeSdFile, so the
        // two log files can be written to external storage here and read from it later.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        KioskUtils.writeSdFile(app, "printer-" + today + ".log", "\n01-01-2025 08:00:01 : PRINT : INFO : ok"
                + "\n01-01-2025 09:15:00 : PRINT : ERROR : PRINTER_OFF\n01-01-2025 10:30:00 : PRINT : INFO : ok");
        KioskUtils.writeSdFile(app, "app-" + today + ".log", "\n01-01-2025 09:00:00 : GET_SERVICES : INFO : ok");
        // An activated kiosk's start sets the log alarm.
        RightQ.scheduleLogAlarm();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void todaysLogIsShownSentAndThePushIntervalResetsTheAlarm() {
        SettingActivity activity = Settings2Host.openSettings();
        activity.findViewById(R.id.btnSettingLogs).performClick();
        // The condition holds at once, so this call only works as a settle step after the click,
        // before the fragment put in settingContainer is read.
        KioskHost.waitUntil(() -> true);
        View screen = activity.getSupportFragmentManager().findFragmentById(R.id.settingContainer).getView();
        TextView logs = screen.findViewById(R.id.logs);
        // The printer log is the type shown by default, and its entries appear in reverse file
        // order, each ending with a newline.
        assertEquals("01-01-2025 10:30:00 : PRINT : INFO : ok\n01-01-2025 09:15:00 : PRINT : ERROR : PRINTER_OFF\n"
                + "01-01-2025 08:00:01 : PRINT : INFO : ok\n", logs.getText().toString());

        ((Spinner) screen.findViewById(R.id.logType)).setSelection(1);
        // Spinner position 1 picks the app log, and the text reloads after the selection, so the
        // test waits for the app entry to appear.
        KioskHost.waitUntil(() -> logs.getText().toString().contains("GET_SERVICES"));
        ((MaterialRippleLayout) screen.findViewById(R.id.sendLog)).getChildView().performClick();
        // The upload goes out asynchronously, so the test waits for exactly one upload before
        // reading it.
        KioskHost.waitUntil(() -> server.logUploads().size() == 1);
        JsonObject sent = server.logUploads().get(0);
        assertEquals("APP", sent.get("logType").getAsString());
        // kioskId is the office id "101" set by Settings2Host.activate.
        assertEquals("101", sent.get("kioskId").getAsString());
        // The sent content keeps the file's leading newline, gains a trailing one and is not
        // reordered, unlike the text shown on screen.
        assertEquals("\n01-01-2025 09:00:00 : GET_SERVICES : INFO : ok\n", sent.get("content").getAsString());

        ((Spinner) screen.findViewById(R.id.pushLogOccurence)).setSelection(2);
        KioskHost.waitUntil(() -> true);
        // There is still exactly one alarm, so choosing an interval replaces the alarm set in
        // setUp instead of adding a second one.
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        // Position 2 stores 21600 seconds (six hours), and the alarm repeats at the same value in
        // milliseconds, 21600 × 1000 = 21,600,000.
        assertEquals(21600, SettingsStore.getRepeatTime());
        assertEquals(21600 * 1000L, alarms.get(0).getIntervalMs());
    }

    @Test
    public void withoutExternalStorageTheWholeInternalLogIsShown() {
        SettingActivity activity = Settings2Host.openSettings();
        // Storage is removed after the settings open but before the Logs screen loads, so the
        // screen has no SD file to read and shows the internal log.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        KioskUtils.logEvent(app, "printer", "PRINT", "ERROR", "PRINTER_OFF");
        activity.findViewById(R.id.btnSettingLogs).performClick();
        KioskHost.waitUntil(() -> true);
        TextView logs = activity.getSupportFragmentManager().findFragmentById(R.id.settingContainer).getView().findViewById(R.id.logs);
        // Both sides are compared as sets of lines, so neither line order nor repeated lines
        // affect the result.
        assertEquals(new HashSet<>(Arrays.asList(KioskUtils.readInternalLog(app).split("\n"))),
                new HashSet<>(Arrays.asList(logs.getText().toString().split("\n"))));
    }

    @Test
    public void theAlarmsBroadcastSchedulesTheJobThatPushesTodaysLogs() {
        // The alarm set in setUp is the only one scheduled; the saved intent of its PendingIntent
        // is checked to target LogsSchedulingService.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().get(0);
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(LogsSchedulingService.class.getName(), broadcast.getComponent().getClassName());
        // Calling onReceive directly has the same effect as the alarm firing, and it must leave a
        // pending job in JobScheduler.
        new LogsSchedulingService().onReceive(app, broadcast);

        JobInfo job = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(LogsJobService.class.getName(), job.getService().getClassName());
        // onStartJob is called with null params and uploads asynchronously, so the test waits for
        // two uploads, one per log type.
        Robolectric.buildService(LogsJobService.class).create().get().onStartJob(null);
        KioskHost.waitUntil(() -> server.logUploads().size() == 2);
        Map<String, String> pushed = new HashMap<>();
        for (JsonObject upload : server.logUploads()) {
            assertEquals("Banque du Parc", upload.get("companyName").getAsString());
            pushed.put(upload.get("logType").getAsString(), upload.get("content").getAsString());
        }
        // Each pushed content, keyed by logType PRINTER or APP, must equal the whole of that day's
        // file as read back from storage.
        assertEquals(KioskUtils.readSdFile("printer-" + today + ".log", app), pushed.get("PRINTER"));
        assertEquals(KioskUtils.readSdFile("app-" + today + ".log", app), pushed.get("APP"));
    }
}
