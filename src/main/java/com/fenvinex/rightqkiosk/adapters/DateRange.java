/*
 * Holds an index, a start and an end Calendar, and an optional WorkingHour, with a getter for each
 * value and a setter for each except the index.
 */
package com.fenvinex.rightqkiosk.adapters;

import com.fenvinex.rightqkiosk.model2.WorkingHour;

import java.util.Calendar;

public class DateRange {
    /**
     * Set only through a constructor and read through getIndex.
     */
    int index;
    Calendar startDate;
    Calendar endDate;
    WorkingHour extra;

    /**
     * The text argument is not stored, and with this constructor extra stays null until setExtra
     * is called.
     */
    public DateRange(int index, Calendar start, Calendar end, String text) {
        this.index = index;
        this.startDate = start;
        this.endDate = end;
    }

    public DateRange(int index, Calendar start, Calendar end, String text, WorkingHour extra) {
        this.index = index;
        this.startDate = start;
        this.endDate = end;
        this.extra = extra;
    }

    public int getIndex() {
        return index;
    }

    public void setExtra(WorkingHour extra) {
        this.extra = extra;
    }

    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public WorkingHour getExtra() {
        return extra;
    }
}
