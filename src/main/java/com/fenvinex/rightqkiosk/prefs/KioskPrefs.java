/*
 * Delegates both answers to AppUtils2, so a service is hidden when a deactivated operator's name
 * equals its id.
 */
package com.fenvinex.rightqkiosk.prefs;

import com.fenvinex.rightqkiosk.prefs2.AppUtils2;

/**
 * The kiosk's language and hidden services, as the group screen reads them.
 */
public class KioskPrefs {

    public static String getLanguage() {
        return AppUtils2.getLanguage();
    }

    public static boolean isServiceHidden(String serviceId) {
        return AppUtils2.isServiceExcluded(serviceId);
    }
}
