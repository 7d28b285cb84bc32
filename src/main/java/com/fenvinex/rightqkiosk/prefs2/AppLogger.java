/*
 * Routes log output either to Timber or to Firebase Crashlytics, depending on a debug flag. It
 * also tags Crashlytics reports with the kiosk's office details. Instances come only from
 * create(), and the private constructor clears the flag. So every logger built there sends info,
 * debug and exception output to Crashlytics.
 */
package com.fenvinex.rightqkiosk.prefs2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenvinex.rightqkiosk.model.api.ConnectDeviceInfo;

import timber.log.Timber;

public class AppLogger {

        /**
         * Starts true, but the constructor sets it to false before any method can read it.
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

            FirebaseCrashlytics.getInstance().setUserId(deviceKioskInfos.getOfficeId());
            // Sets the user id a second time, to one label. There is no separator before
            // "OfficeName", so company X and office Y give "CompanyName => XOfficeName => Y".
            FirebaseCrashlytics.getInstance().setUserId("CompanyName => " + AppUtils2.getCompanyName(deviceKioskInfos) +
                    "OfficeName => " + deviceKioskInfos.getOfficeName());

        }

        public void logInfo(String TAG, String message) {
            if (debug) {
                Timber.tag(TAG).i(message);
            } else {
                // In this branch TAG is dropped and only the message text reaches the Crashlytics
                // log.
                FirebaseCrashlytics.getInstance().log(message);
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
                Timber.tag(TAG).d(message);
            } else {
                FirebaseCrashlytics.getInstance().log(message);
            }
        }

    }
