/*
 * Wraps a SharedPreferences instance as a PrefsRegistry.Provider so the storage can register it.
 */
package com.fenvinex.rightqkiosk.prefs;

import android.content.SharedPreferences;

import registry.PrefsRegistry;

/**
 * Hands the preferences to {@link PrefsRegistry}
 */
public final class PrefsHolder implements PrefsRegistry.Provider {
    private final SharedPreferences prefs;

    public PrefsHolder(SharedPreferences prefs) {
        this.prefs = prefs;
    }
}
