package com.fenvinex.rightqkiosk.prefs;

import android.util.Log;

public class PrefsConfig {
    private static final String TAG = PrefCompat.class.getSimpleName();
    /**
     * Current log level
     */
    private static int logLevel = Log.ERROR;
    static PrefsConfig instance;


    /**
     * Lazily creates the instance on first call; later calls return the same one.
     */
    public static PrefsConfig getInstance() {
        if (instance == null)
            instance = new PrefsConfig();
        return instance;
    }

    /**
     * Sets the log level
     *
     * @param logLevel one of {@link Log#VERBOSE}, {@link Log#DEBUG},
     *                 {@link Log#INFO},{@link Log#WARN}, {@link Log#ERROR}
     *                 or {@link Log#ASSERT}; any other value falls back to {@link Log#ERROR}
     */
    public static void setLogLevel(int logLevel) {
        // Log.VERBOSE through Log.ASSERT are the contiguous values 2 to 7. So 7 is kept, while 0
        // or 8 become Log.ERROR.
        PrefsConfig.logLevel = (logLevel >= Log.VERBOSE && logLevel <= Log.ASSERT) ? logLevel : Log.ERROR;
    }
}
