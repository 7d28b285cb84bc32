/*
 * Checks two KioskUtils features. Events are logged to one file per category and day when external
 * storage is mounted and readable, and to a single internal log, newest first, when it is not.
 * Working hours stored in SettingsStore decide whether a time is scheduled, which slot comes next,
 * and whether a span of time meets a slot.
 */
package com.fenvinex.rightqkiosk.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import com.fenvinex.rightqkiosk.model2.WorkingHour;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class EventLogAndScheduleTest {

    /**
     * Robolectric's application; its permissions and storage state are set separately in each
     * test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eventsGoToDayFilesThatReadBack() {
        // Both permissions and mounted storage are needed for logEvent to write the external day
        // files read back below.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // This count is appended to the printer entry, as " Total generated ticket : 4".
        SettingsStore.setTotalGeneratedTicket(4);

        KioskUtils.logEvent(app, "printer", "PRINT", "ERROR", "PRINTER_OFF");
        KioskUtils.logEvent(app, "app", "GET_SERVICES", "INFO", "ok");

        // File names are the category, a dash, the date in KioskUtils.dateFormat and ".log", so
        // the printer and app events land in separate files.
        String today = KioskUtils.dateFormat.format(Calendar.getInstance().getTime());
        String printerLog = KioskUtils.readSdFile("printer-" + today + ".log", app);
        assertTrue(printerLog.contains("PRINT : ERROR : PRINTER_OFF Total generated ticket : 4"));
        assertFalse(printerLog.contains("GET_SERVICES"));
        assertTrue(KioskUtils.readSdFile("app-" + today + ".log", app).contains("GET_SERVICES : INFO : ok"));

        // The entry's time is hours, minutes and seconds (GMT).
        SimpleDateFormat minute = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US);
        minute.setTimeZone(TimeZone.getTimeZone("GMT"));
        String entry = printerLog.trim();
        // Only the first 16 characters, "dd-MM-yyyy HH:mm", are parsed, which drops the seconds;
        // the 120 000 ms margin covers those lost seconds and a slow run. The ParsePosition form
        // gives null rather than throwing when the text does not match.
        long loggedAt = minute.parse(entry.substring(0, 16), new java.text.ParsePosition(0)).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - loggedAt) < 120_000);
    }

    @Test
    public void withoutExternalStorageTheInternalLogKeepsNewestFirst() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        KioskUtils.logEvent(app, "app", "A", "INFO", "first");
        KioskUtils.logEvent(app, "printer", "B", "INFO", "second");
        // Each entry is its message plus a newline, and the newer one comes first.
        assertEquals("second\nfirst\n", KioskUtils.readInternalLog(app));
    }

    @Test
    public void scheduleRulesFollowTheStoredWorkingHours() {
        HashMap<Long, WorkingHour> hours = new HashMap<>();
        // The day is Calendar's day minus one, so Sunday is 0, Monday 1 and Wednesday 3.
        hours.put(1L, hour(1, Calendar.MONDAY - 1, 9, 0, 12, 0));
        hours.put(2L, hour(2, Calendar.WEDNESDAY - 1, 14, 0, 17, 0));
        SettingsStore.setWorkingHours(hours);

        // Monday 10:00 falls within 9:00 to 12:00; 12:30 is past its end, and Tuesday has no slot.
        assertTrue(KioskUtils.isScheduledNow(at(Calendar.MONDAY, 10, 0)));
        assertFalse(KioskUtils.isScheduledNow(at(Calendar.MONDAY, 12, 30)));
        assertFalse(KioskUtils.isScheduledNow(at(Calendar.TUESDAY, 10, 0)));

        // At 8:00 the next slot is Monday's; at 13:00 it is Wednesday's; from Saturday the search
        // wraps round to Monday.
        assertEquals(1L, KioskUtils.findNextSchedule(at(Calendar.MONDAY, 8, 0)).getId());
        assertEquals(2L, KioskUtils.findNextSchedule(at(Calendar.MONDAY, 13, 0)).getId());
        assertEquals(1L, KioskUtils.findNextSchedule(at(Calendar.SATURDAY, 10, 0)).getId());

        // True when the span overlaps a slot. Monday 11:00 to 13:00 meets 9:00 to 12:00, and
        // Wednesday 13:00 to 18:00 contains 14:00 to 17:00, but Monday 12:30 to 13:30 meets no
        // slot.
        assertTrue(KioskUtils.isWithinSchedule(at(Calendar.MONDAY, 11, 0), at(Calendar.MONDAY, 13, 0), null));
        assertTrue(KioskUtils.isWithinSchedule(at(Calendar.WEDNESDAY, 13, 0), at(Calendar.WEDNESDAY, 18, 0), null));
        assertFalse(KioskUtils.isWithinSchedule(at(Calendar.MONDAY, 12, 30), at(Calendar.MONDAY, 13, 30), null));
    }

    private static WorkingHour hour(long id, int day, int startHour, int startMinute, int endHour, int endMinute) {
        WorkingHour hour = new WorkingHour();
        hour.setId(id);
        hour.setDay(day);
        hour.setHourOfDayStart(startHour);
        hour.setMinuteStart(startMinute);
        hour.setHourOfDayEnd(endHour);
        hour.setMinuteEnd(endMinute);
        return hour;
    }

    /**
     * The day of the week is set within the current week. Seconds and milliseconds are zeroed so
     * that each time falls exactly on the minute given.
     */
    private static Calendar at(int dayOfWeek, int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
