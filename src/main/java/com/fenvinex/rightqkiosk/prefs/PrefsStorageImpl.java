/*
 * Reads and writes typed values in one SharedPreferences, and PrefCompat forwards every call to
 * it. Reads go straight to the preferences and fall back to a default. Writes are added to one
 * editor created in the constructor and then saved through commit, whose behaviour depends on
 * PrefCompat.mode. Objects are stored as Base64 strings from ObjectSerializer and read back the
 * same way.
 */
package com.fenvinex.rightqkiosk.prefs;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import registry.PrefsRegistry;

/**
 * Implementation of {@link PrefsStorage}
 */
@SuppressWarnings("unused")
public class PrefsStorageImpl implements PrefsStorage {
    /**
     * These defaults are returned by getInteger and getBoolean when the key is absent, so a stored
     * -1 or false cannot be told apart from a missing key.
     */
    private static final Integer DEFAULT_INT = -1;
    private static final Boolean DEFAULT_BOOLEAN = false;
    private static final Long DEFAULT_LONG = -1L;

    @NonNull
    private final SharedPreferences.Editor editor;

    @NonNull
    private SharedPreferences prefs;

    private static PrefsConfig config = PrefsConfig.getInstance();


    @SuppressLint("CommitPrefEdits")
    public PrefsStorageImpl(@NonNull SharedPreferences prefs) {
        this.prefs = prefs;
        this.editor = prefs.edit();
        // Each new storage registers its preferences, and PrefCompat.init creates a new one on
        // every call.
        PrefsRegistry.register(new PrefsHolder(prefs));

    }

    /**
     * Returns the result of a synchronous commit, which is false when the write fails. In mode 1
     * it returns true without knowing whether the write later succeeds.
     */
    private boolean commit(SharedPreferences.Editor editor) {
        // Mode 1 applies asynchronously, any other mode commits synchronously
        if (PrefCompat.mode != 1) return editor.commit();
        else {
            editor.apply();
            return true;
        }
    }

    // -----------------------------------------------------------------------------------------------
    // HELPER METHODS BELOW

    private <T> T readObject(@NonNull String key, Class<T> o) {
        final String str = prefs.getString(key, null);
        T object = null;
        // A missing or empty string yields null without trying to deserialize it.
        if (! TextUtils.isEmpty(str)) {
            try {
                object = ObjectSerializer.deserialize(str, o);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    public Boolean getBoolean(@NonNull String key) {
        return getBooleanWithDefault(key, DEFAULT_BOOLEAN);
    }

    public Boolean getBooleanWithDefault(@NonNull String key, Boolean defaultValue) {
        // SharedPreferences throws ClassCastException if the key holds a value of another type.
        return prefs.getBoolean(key,defaultValue);
    }

    public Integer getIntegerWithDefault(@NonNull String key, Integer defaultValue) {
        return prefs.getInt(key,defaultValue);
    }

    public Long getLongWithDefault(@NonNull String key, Long defaultValue) {
        return prefs.getLong(key , defaultValue);
    }


    public <T> T getObject(@NonNull String key, Class<T> o) {
        return readObject(key, o);
    }

    public String getStringWithDefault(@NonNull String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void clear() {
      // Clearing always uses apply, whatever PrefCompat.mode is.
      editor.clear().apply();
        android.util.Log.d("Hello","Hello pref cleared");

    }

    public <T> boolean putObject(@NonNull String key, @NonNull T value) {
        // The object is kept as an ordinary string entry, so getString on the same key returns the
        // Base64 text.
        return putString(key, ObjectSerializer.serialize(value));
    }

    public Integer getInteger(@NonNull String key) {
        return getIntegerWithDefault(key, DEFAULT_INT);
    }

    public boolean putBoolean(@NonNull String key, @NonNull Boolean value) {
        return commit(editor.putBoolean(key, value));
    }

    public boolean putInteger(@NonNull String key, @NonNull Integer value) {
        return commit(editor.putInt(key, value));
    }

    public boolean putLong(@NonNull String key, @NonNull Long value) {
        return commit(editor.putLong(key, value));
    }


    public boolean putString(@NonNull String key, @NonNull String value) {
        return commit(editor.putString(key, value));
    }

    public String getString(@NonNull String key) {
        return getStringWithDefault(key, "");
    }


}
