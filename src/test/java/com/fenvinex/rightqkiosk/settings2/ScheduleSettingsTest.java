/*
 * Exercises the schedule settings screen. Working hours are entered in a dialog form through time
 * pickers, stored in SettingsStore, drawn in an hour-by-weekday RecyclerView grid, and checked by
 * KioskUtils.isScheduledNow once the apply switch is on. The tests share the screen view that
 * openSchedule sets, plus helpers that open forms, pick times, find grid cells and delete entries
 * with a long press and a confirmation. A stored WorkingHour day is the Calendar weekday minus
 * one, and on(), the tests' own entries and the grid check all use that mapping. The screen takes
 * at most one dialog-opening click per second, so openForm moves the clock forward before each
 * click.
 */
package com.fenvinex.rightqkiosk.settings2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvinex.rightqkiosk.KioskHost;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.SettingActivity;
import com.fenvinex.rightqkiosk.model2.WorkingHour;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.tools.KioskUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import kioskserver.KioskServer;

@RunWith(RobolectricTestRunner.class)
public class ScheduleSettingsTest {

    private KioskServer server;
    /**
     * Root view of the schedule fragment; it is null until openSchedule runs, and cell, delete and
     * assertGridShowsStoredHours all read it.
     */
    private View screen;

    @Before
    public void setUp() throws Exception {
        server = KioskHost.startServer();
        Settings2Host.activate();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void workingHoursAreAddedEditedAndDeletedAndTheOpenCheckFollowsThem() {
        openSchedule();

        // Monday 09:00-12:00 and Wednesday 14:00-17:30 in one go.
        View form = openForm(screen.findViewById(R.id.actionAvailableDateTime));
        form.findViewById(R.id.checkedMonday).performClick();
        pickTime(form.findViewById(R.id.start_hour_monday), 9, 0);
        pickTime(form.findViewById(R.id.end_hour_monday), 12, 0);
        form.findViewById(R.id.checkedWednesday).performClick();
        pickTime(form.findViewById(R.id.start_hour_wednesday), 14, 0);
        pickTime(form.findViewById(R.id.end_hour_wednesday), 17, 30);
        form.findViewById(R.id.continueBtn).performClick();
        assertEquals(2, SettingsStore.getWorkingHours().size());
        // on(Calendar.MONDAY) looks for stored day Calendar.MONDAY - 1, and the hours checked are
        // those picked above.
        WorkingHour monday = on(Calendar.MONDAY);
        assertEquals(9, monday.getHourOfDayStart());
        assertEquals(12, monday.getHourOfDayEnd());
        assertGridShowsStoredHours();

        SwitchCompat apply = screen.findViewById(R.id.switchApplyTime);
        // With apply on, Monday 10:00 falls inside 09:00–12:00, and Wednesday 17:15 falls inside
        // 14:00–17:30, which shows that minutes are counted. Tuesday has no entry, so it is
        // closed.
        apply.performClick();
        assertTrue(SettingsStore.isEnableWorkingTime());
        assertTrue(KioskUtils.isScheduledNow(at(Calendar.MONDAY, 10, 0)));
        assertTrue(KioskUtils.isScheduledNow(at(Calendar.WEDNESDAY, 17, 15)));
        assertFalse(KioskUtils.isScheduledNow(at(Calendar.TUESDAY, 10, 0)));

        // Edit: Monday now ends at 13:00, same entry.
        form = openForm(cell(Calendar.MONDAY, 9));
        pickTime(form.findViewById(R.id.end_hour_monday), 13, 0);
        form.findViewById(R.id.continueBtn).performClick();
        assertEquals(2, SettingsStore.getWorkingHours().size());
        // The id is unchanged and the count stays at two, so the edit updated the entry in place;
        // 12:30 is now open because Monday ends at 13:00.
        assertEquals(monday.getId(), on(Calendar.MONDAY).getId());
        assertTrue(KioskUtils.isScheduledNow(at(Calendar.MONDAY, 12, 30)));

        // Delete both after confirmation: the grid clears and "apply" turns off, and stays off.
        delete(Calendar.MONDAY, 9);
        // One entry is still stored after the first delete, so apply stays on.
        assertTrue(SettingsStore.isEnableWorkingTime());
        delete(Calendar.WEDNESDAY, 14);
        assertGridShowsStoredHours();
        assertTrue(SettingsStore.getWorkingHours().isEmpty());
        // Deleting the last entry turns apply off, and the next lines show that clicking the
        // switch while nothing is stored leaves it unchecked and disabled in the store.
        assertFalse(SettingsStore.isEnableWorkingTime());
        assertFalse(apply.isChecked());
        apply.performClick();
        assertFalse(apply.isChecked());
        assertFalse(SettingsStore.isEnableWorkingTime());

        // The unavailability message, asked for each available language in turn.
        openForm(screen.findViewById(R.id.actionUnvailabilityMessage));
        // One dialog asks for each language in turn, in the order en, lb, pt. Each save stores the
        // field shown at that moment, and the dialog closes after the last language.
        MaterialDialog messages = (MaterialDialog) ShadowDialog.getLatestDialog();
        View save = messages.getCustomView().findViewById(R.id.unavailableBtn);
        ((EditText) messages.getCustomView().findViewById(R.id.edtMessageEnUnvailability)).setText("Closed");
        save.performClick();
        ((EditText) messages.getCustomView().findViewById(R.id.edtMessageLbUnvailability)).setText("Zou");
        save.performClick();
        ((EditText) messages.getCustomView().findViewById(R.id.edtMessagePtUnvailability)).setText("Fechado");
        save.performClick();
        assertFalse(messages.isShowing());
        assertEquals("Closed", SettingsStore.getUnavailableMessageEn());
        assertEquals("Fechado", SettingsStore.getUnavailableMessagePt());
        assertEquals("Zou", SettingsStore.getUnavailableMessageLb());
    }

    @Test
    public void workingHoursAreRefusedOnOverlapOrEndBeforeStart() {
        // Monday 09:00–12:00 is stored directly, with day set to Calendar.MONDAY - 1 to match the
        // stored form, before the screen opens.
        WorkingHour monday = new WorkingHour();
        monday.setId(1);
        monday.setDay(Calendar.MONDAY - 1);
        monday.setHourOfDayStart(9);
        monday.setHourOfDayEnd(12);
        HashMap<Long, WorkingHour> hours = new HashMap<>();
        hours.put(1L, monday);
        SettingsStore.setWorkingHours(hours);
        openSchedule();

        View form = openForm(screen.findViewById(R.id.actionAvailableDateTime));
        form.findViewById(R.id.checkedMonday).performClick();
        TextView error = form.findViewById(R.id.error_txt);
        pickTime(form.findViewById(R.id.start_hour_monday), 11, 0);
        pickTime(form.findViewById(R.id.end_hour_monday), 13, 0);
        form.findViewById(R.id.continueBtn).performClick();
        // 11:00–13:00 overlaps the stored 09:00–12:00, so nothing is saved and the error names
        // Monday.
        assertTrue(error.getText().toString().contains("Monday"));
        String overlap = error.getText().toString();

        pickTime(form.findViewById(R.id.start_hour_monday), 16, 0);
        pickTime(form.findViewById(R.id.end_hour_monday), 15, 0);
        form.findViewById(R.id.continueBtn).performClick();
        assertTrue(error.getText().toString().contains("Monday"));
        // 16:00–15:00 ends before it starts, and the error for that case differs from the overlap
        // message, though it also names Monday.
        assertFalse(error.getText().toString().equals(overlap));

        pickTime(form.findViewById(R.id.end_hour_monday), 16, 0);
        form.findViewById(R.id.continueBtn).performClick();
        // Start and end are both 16:00, and the count stays at one, so an empty range is refused
        // too.
        assertEquals(1, SettingsStore.getWorkingHours().size());

        pickTime(form.findViewById(R.id.end_hour_monday), 17, 0);
        form.findViewById(R.id.continueBtn).performClick();
        // 16:00–17:00 neither overlaps nor runs backwards, so it is stored next to the existing
        // entry.
        assertEquals(2, SettingsStore.getWorkingHours().size());
    }

    @Test
    public void aShortOnlyEntryIsDrawnAndStaysAppliedWhenEdited() {
        // The entry 09:15–09:45 lies within one hour; the grid must still draw a bar in the Monday
        // 09:00 cell, because 555 < 600 and 585 > 540 in minutes.
        WorkingHour monday = new WorkingHour();
        monday.setId(1);
        monday.setDay(Calendar.MONDAY - 1);
        monday.setHourOfDayStart(9);
        monday.setMinuteStart(15);
        monday.setHourOfDayEnd(9);
        monday.setMinuteEnd(45);
        HashMap<Long, WorkingHour> hours = new HashMap<>();
        hours.put(1L, monday);
        SettingsStore.setWorkingHours(hours);
        SettingsStore.setEnableWorkingTime(true);
        openSchedule();
        assertGridShowsStoredHours();

        View form = openForm(cell(Calendar.MONDAY, 9));
        pickTime(form.findViewById(R.id.end_hour_monday), 10, 0);
        form.findViewById(R.id.continueBtn).performClick();
        assertEquals(10, on(Calendar.MONDAY).getHourOfDayEnd());
        // After the edit the entry runs 09:15–10:00, and apply is still on in both the store and
        // the switch.
        assertTrue(SettingsStore.isEnableWorkingTime());
        assertTrue(((SwitchCompat) screen.findViewById(R.id.switchApplyTime)).isChecked());
    }

    private void openSchedule() {
        SettingActivity activity = Settings2Host.openSettings();
        activity.findViewById(R.id.btnSettingSchedule).performClick();
        KioskHost.waitUntil(() -> true);
        screen = activity.getSupportFragmentManager().findFragmentById(R.id.settingContainer).getView();
    }

    /** Opens a dialog from the screen (the screen takes one such click a second). */
    private static View openForm(View opener) {
        // Moving the main looper clock forward one second gets past the screen's
        // one-click-per-second guard, so forms opened back to back are not ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        opener.performClick();
        KioskHost.waitUntil(() -> true);
        // The form is the custom view of the newest MaterialDialog.
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
    }

    private static void pickTime(View clock, int hour, int minute) {
        // The click opens a TimePickerDialog; updateTime followed by the positive button passes
        // hour and minute back to the form.
        clock.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        KioskHost.waitUntil(() -> true);
    }

    /** The grid cell of a weekday's hour: eight cells a row, the hour label first, Sunday next. */
    private View cell(int dayOfWeek, int hour) {
        RecyclerView grid = screen.findViewById(R.id.hourEventRecycler);
        // Worked example: Monday (Calendar value 2) at hour 9 gives 9 × 8 + 2 = 74; column 0 holds
        // the hour label and Sunday (1) is column 1.
        int position = hour * 8 + dayOfWeek;
        grid.scrollToPosition(position);
        // Scrolling lays out the row later, so the test waits until the holder for that position
        // exists before returning its view.
        KioskHost.waitUntil(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the grid top to bottom: a cell shows a bar exactly when stored hours cover it. */
    private void assertGridShowsStoredHours() {
        RecyclerView grid = screen.findViewById(R.id.hourEventRecycler);
        grid.scrollToPosition(0);
        KioskHost.waitUntil(() -> true);
        // Each step scrolls by one cell's height, and 24 steps reach every hour row, whatever
        // number of rows fit on screen at once.
        for (int step = 0; step < 24; step++) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                int position = grid.getChildAdapterPosition(grid.getChildAt(i));
                View bar = grid.getChildAt(i).findViewById(R.id.event);
                // Cells with no event view, such as the hour labels, are skipped.
                if (bar == null) {
                    continue;
                }
                // Reverses cell(): position 74 gives day 74 % 8 - 1 = 1 (stored Monday) and hour
                // 74 / 8 = 9.
                int day = position % 8 - 1;
                int hour = position / 8;
                boolean covered = false;
                for (WorkingHour h : SettingsStore.getWorkingHours().values()) {
                    // A cell counts as covered when the entry starts before the hour ends and ends
                    // after the hour begins. An entry ending at exactly 10:00 (600 minutes)
                    // therefore does not cover hour 10, since 600 > 600 is false.
                    covered |= h.getDay() == day && h.getHourOfDayStart() * 60 + h.getMinuteStart() < (hour + 1) * 60
                            && h.getHourOfDayEnd() * 60 + h.getMinuteEnd() > hour * 60;
                }
                assertEquals("cell " + position, covered, bar.getVisibility() == View.VISIBLE);
            }
            grid.scrollBy(0, grid.getChildAt(0).getHeight());
            KioskHost.waitUntil(() -> true);
        }
    }

    private void delete(int dayOfWeek, int hour) {
        // The long press opens a confirmation dialog, and its yesBtn confirms the delete.
        cell(dayOfWeek, hour).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
        KioskHost.waitUntil(() -> true);
    }

    private static WorkingHour on(int dayOfWeek) {
        // The values are copied before the loop, and the first entry found for the day is
        // returned; each test stores at most one entry per day.
        for (WorkingHour hour : new ArrayList<>(SettingsStore.getWorkingHours().values())) {
            if (hour.getDay() == dayOfWeek - 1) {
                return hour;
            }
        }
        // Fails the test with the Calendar weekday that was asked for.
        throw new AssertionError("nothing stored for day " + dayOfWeek);
    }

    private static Calendar at(int dayOfWeek, int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Sets the weekday within the calendar's current week and zeroes the seconds; milliseconds
        // keep the current time's value.
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }
}
