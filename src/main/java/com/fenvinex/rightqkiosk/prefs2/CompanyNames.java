/*
 * Exposes the language, company name, logo file name, date and time formatting and group names to
 * the printer code as static calls. Each call passes its arguments straight to AppUtils2 and
 * returns the result unchanged, with no state or checks of its own.
 */
package com.fenvinex.rightqkiosk.prefs2;

import com.fenvinex.rightqkiosk.model.api.ConnectDeviceInfo;
import com.fenvinex.rightqkiosk.model2.ServiceGroup;

/**
 * The names, file names and dates the printers and settings screens show, as AppUtils2 builds them.
 */
public class CompanyNames {

    public static String getLanguage() {
        return AppUtils2.getLanguage();
    }

    public static String getCompanyName(ConnectDeviceInfo info) {
        return AppUtils2.getCompanyName(info);
    }

    public static String getLogoFileName(ConnectDeviceInfo info) {
        return AppUtils2.getLogoFileName(info);
    }

    public static String formatDate(String date, boolean longForm) {
        return AppUtils2.formatDate(date, longForm);
    }

    public static String formatTime(String dateHour) {
        return AppUtils2.formatTime(dateHour);
    }

    /**
     * Calls AppUtils2.formatTime, as formatTime does, so both return identical text for the same
     * input.
     */
    public static String formatHour(String dateHour) {
        return AppUtils2.formatTime(dateHour);
    }

    public static String getDisplayName(ServiceGroup group) {
        return AppUtils2.getGroupName(group);
    }

    /**
     * Returns the same value as getDisplayName, which is the group name from AppUtils2.
     */
    public static String getServiceNames(ServiceGroup group) {
        return AppUtils2.getGroupName(group);
    }
}
