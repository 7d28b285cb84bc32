package com.fenvinex.rightqkiosk.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import java.util.HashMap;

/**
 * A wrapper to use {@link SharedPreferences} in a type-safe manner
 */
public class PrefCompat {


    /**
     * A map to hold the storages by name; only the default "" entry is used
     */

    static HashMap<String, PrefsStorageImpl> storages;

    /**
     * Read by PrefsStorageImpl on every write to choose between apply and commit. Each init call
     * overwrites it.
     */
    public static int mode =Context.MODE_PRIVATE;

    /**
     * Set only by init. While it is null, every accessor throws NotInitializedException.
     */
    static Context appContext;

    static {
        // Makes sure the PrefsConfig instance exists as soon as this class is loaded.
        PrefsConfig.getInstance();
    }

    /**
     * Must only follow init, because storages is dereferenced without a null check. The storage
     * stays in place, so later writes go on working.
     */
    public static void clear() {
        PrefsStorageImpl storage = storages.get("");
        if (storage != null) {
            // The wipe always goes through apply, whatever the mode, so it reaches disk
            // asynchronously.
            storage.clear();
        }
    }

    public static void setLogLevel(int logLevel) {
        PrefsConfig.setLogLevel(logLevel);
    }

    public static void init(@NonNull Context context) {
        init(context, Context.MODE_PRIVATE);
    }

    public static void init(@NonNull Context context, int mode) {
        init(context, mode, Log.ERROR);
    }


    /**
     * Each call replaces the storage map with a fresh one backed by the default shared
     * preferences. The mode argument does not select the file. It only decides how later writes
     * are committed.
     */
    public static void init(@NonNull Context context, int mode, int logLevel) {
        if (context == null) throw new NullPointerException("PrefCompat.init called will null context");
        // Keeps the application context, so a passed-in Activity is not held past its lifetime.
        appContext = context.getApplicationContext();
        storages = new HashMap<>();
        // The empty name is the only key ever put in the map, and every accessor looks it up.
        String name = "";
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Constructing the storage also registers a new PrefsHolder with PrefsRegistry.
        storages.put(name, new PrefsStorageImpl(sharedPreferences));
        PrefCompat.mode = mode;
        setLogLevel(logLevel);
    }


    /**
     * Stores an object in shared prefs, don't use this for {@link java.util.List#add(Object)},
     * read object from storage {@link PrefCompat#getObject(String, Class)},
     * add object to list {@link java.util.List#add(Object)}, and save again
     * works only with {@link java.io.Serializable} object
     *
     * @param key   String - key for storing object
     * @param value T - Object to be stored
     */
    public static <T> boolean putObject(@NonNull String key, @NonNull T value) {
        // The value is turned into a Base64 string by ObjectSerializer and stored under key as a
        // plain string.
        ensureInitialized();
        return storages.get("").putObject(key, value);
    }

    /**
     * @param key String - key for reading object
     * @return Object - desired object or null
     */
    public static <T> T getObject(@NonNull String key, Class<T> o) {
        // Returns null when the key is absent, holds an empty string, or fails to deserialize or
        // cast to o.
        ensureInitialized();
        return storages.get("").getObject(key, o);
    }

    /**
     * Saves a {@link Boolean} value, use this instead of {@link android.content.SharedPreferences.Editor#putBoolean(String, boolean)}
     * to avoid type casting
     *
     * @param key   String - key for identifying the value
     * @param value Boolean - value to be stored
     */
    public static boolean putBoolean(@NonNull String key, @NonNull Boolean value) {
        ensureInitialized();
        return storages.get("").putBoolean(key, value);
    }

    /**
     * Returns a {@link Boolean} value
     *
     * @param key String - key for looking for value
     * @return Boolean - desired result or false
     */
    public static Boolean getBoolean(@NonNull String key) {
        ensureInitialized();
        return storages.get("").getBoolean(key);
    }

    /**
     * Returns a {@link Boolean} value or defaultValue
     *
     * @param key          String - key for looking for value
     * @param defaultValue Boolean - Default value in case nothing is found for the provided key
     * @return Boolean - desired result or defaultValue
     */
    public static Boolean getBooleanWithDefault(@NonNull String key, Boolean defaultValue) {
        ensureInitialized();
        return storages.get("").getBooleanWithDefault(key, defaultValue);
    }

    /**
     * Store an {@link Integer} value, use this instead of {@link android.content.SharedPreferences.Editor#putInt(String, int)}
     * to avoid type casting
     *
     * @param key   String - key for identifying the value
     * @param value Integer - value to be stored
     */
    public static boolean putInteger(@NonNull String key, @NonNull Integer value) {
        ensureInitialized();
        return storages.get("").putInteger(key, value);
    }

    /**
     * Returns an {@link Integer} value
     *
     * @param key String - key for looking for value
     * @return Integer - desired result or -1
     */
    public static Integer getInteger(@NonNull String key) {
        ensureInitialized();
        return storages.get("").getInteger(key);
    }

    /**
     * Returns an {@link Integer} value or defaultValue
     *
     * @param key          String - key for looking for value
     * @param defaultValue Integer - Default value in case nothing is found for the provided key
     * @return Integer - desired result or defaultValue
     */
    public static Integer getIntegerWithDefault(@NonNull String key, Integer defaultValue) {
        ensureInitialized();
        return storages.get("").getIntegerWithDefault(key, defaultValue);
    }

    /**
     * Store an {@link Long} value, use this instead of {@link android.content.SharedPreferences.Editor#putLong(String, long)}
     * to avoid type casting
     *
     * @param key   String - key for identifying the value
     * @param value Long - value to be stored
     */
    public static boolean putLong(@NonNull String key, @NonNull Long value) {
        ensureInitialized();
        return storages.get("").putLong(key, value);
    }

    /**
     * Returns an {@link Long} value or defaultValue
     *
     * @param key          String - key for looking for value
     * @param defaultValue Long - Default value in case nothing is found for the provided key
     * @return Long - desired result or defaultValue
     */
    public static Long getLongWithDefault(@NonNull String key, Long defaultValue) {
        ensureInitialized();
        return storages.get("").getLongWithDefault(key, defaultValue);
    }

    /**
     * Store an {@link String} value, use this instead of {@link android.content.SharedPreferences.Editor#putString(String, String)}
     * to avoid type casting
     *
     * @param key   String - key for identifying the value
     * @param value String - value to be stored
     */
    public static boolean putString(@NonNull String key, @NonNull String value) {
        ensureInitialized();
        // Returns true after apply in mode 1. In any other mode it returns the result of commit.
        return storages.get("").putString(key, value);
    }

    /**
     * Returns an {@link String} value
     *
     * @param key String - key for looking for value
     * @return String - desired result or an empty string
     */
    public static String getString(@NonNull String key) {
        ensureInitialized();
        return storages.get("").getString(key);
    }

    /**
     * Returns an {@link String} value or defaultValue
     *
     * @param key          String - key for looking for value
     * @param defaultValue String - Default value in case nothing is found for the provided key
     * @return String - desired result or defaultValue
     */
    public static String getStringWithDefault(@NonNull String key, String defaultValue) {
        ensureInitialized();
        return storages.get("").getStringWithDefault(key, defaultValue);
    }

    // -----------------------------------------------------------------------------------------------
    // HELPER METHODS BELOW

    protected static void ensureInitialized() {
        if (appContext == null || storages == null || storages.get("") == null)
            throw new NotInitializedException();
    }

    /**
     * Unchecked, so callers need not declare it. Every accessor throws it before init or after
     * clear.
     */
    protected static class NotInitializedException extends RuntimeException {
        public NotInitializedException() {
            super("PrefCompat not initialized. Use PrefCompat.init(this) in your application");
        }
    }


}
