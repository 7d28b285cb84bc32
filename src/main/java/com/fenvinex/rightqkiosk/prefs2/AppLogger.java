package com.fenvinex.rightqkiosk.prefs2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenvinex.rightqkiosk.model.api.ConnectDeviceInfo;

public class AppLogger {

        /**
         * The constructor sets this to false, so every instance from create() takes the
         * Crashlytics branches below.
         */
        private Boolean debug = true;

        private AppLogger() {
            debug = false;
        }

        public static AppLogger create() {

            final AppLogger logger = new AppLogger();

            return logger;
        }

        public void logDeviceInfo(ConnectDeviceInfo deviceKioskInfos) {

            // Throws if deviceKioskInfos is null. No separator precedes "OfficeName", so the text
            // reads like "CompanyName => XOfficeName => Y".
            FirebaseCrashlytics.getInstance().b(deviceKioskInfos.getId());
            FirebaseCrashlytics.getInstance().b("CompanyName => " + AppUtils2.getCompanyName(deviceKioskInfos) +
                    "OfficeName => " + deviceKioskInfos.getOfficeName());

        }

        public void logInfo(String TAG, String message) {
            if (debug) {
                m.a.a_2.a(TAG).b(message);
            } else {
                FirebaseCrashlytics.getInstance().a(message);
            }
        }

        public void logException(Throwable throwable) {
            if (debug) {
                throwable.printStackTrace();
            } else {
                FirebaseCrashlytics.getInstance().recordException(throwable);
            }
        }

        public void logDebug(String TAG, String message) {
            if (debug) {
                m.a.a_2.a(TAG).a(message);
            } else {
                FirebaseCrashlytics.getInstance().a(message);
            }
        }

    }
