/*
 * Describes one opening period: a day number, a start time and an end time as hour and minute,
 * plus an id, a name and a colour. getStartHour, getStartMinute, getEndHour and getEndMinute are
 * second names for the four time getters and read the same fields. Nothing checks that start comes
 * before end or that hours and minutes are in range, so values are stored as given.
 */
package com.fenvinex.rightqkiosk.model2;

import java.io.Serializable;

public class WorkingHour implements Serializable {

    private long mId;
    private int day;
    /**
     * The four time fields are package-private, unlike the others, so classes in this package can
     * set them without the setters. For example, 8:30 to 17:00 is stored as hourOfDayStart 8,
     * minuteStart 30, hourOfDayEnd 17 and minuteEnd 0.
     */
    int hourOfDayStart;
    int minuteStart;
    int hourOfDayEnd;
    int minuteEnd;
    private String mName;
    private int mColor;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public int getHourOfDayEnd() {
        return hourOfDayEnd;
    }

    public void setHourOfDayEnd(int hourOfDayEnd) {
        this.hourOfDayEnd = hourOfDayEnd;
    }

    public int getHourOfDayStart() {
        return hourOfDayStart;
    }

    public void setHourOfDayStart(int hourOfDayStart) {
        this.hourOfDayStart = hourOfDayStart;
    }

    public int getMinuteEnd() {
        return minuteEnd;
    }

    public void setMinuteEnd(int minuteEnd) {
        this.minuteEnd = minuteEnd;
    }

    public int getMinuteStart() {
        return minuteStart;
    }

    public void setMinuteStart(int minuteStart) {
        this.minuteStart = minuteStart;
    }

    public int getStartHour() {
        return getHourOfDayStart();
    }

    public int getStartMinute() {
        return getMinuteStart();
    }

    public int getEndHour() {
        return getHourOfDayEnd();
    }

    public int getEndMinute() {
        return getMinuteEnd();
    }

    public long getId(){
        return mId;
    }

    public String getName(){
        return mName;
    }


    @Override
    public String toString() {
        // Prints the id, times, name and colour first and day last, although day is the second
        // field declared.
        return "WorkingHour{" +
                "mId=" + mId +
                ", hourOfDayStart=" + hourOfDayStart +
                ", minuteStart=" + minuteStart +
                ", hourOfDayEnd=" + hourOfDayEnd +
                ", minuteEnd=" + minuteEnd +
                ", mName='" + mName + '\'' +
                ", mColor=" + mColor +
                ", day=" + day +
                '}';
    }
}
