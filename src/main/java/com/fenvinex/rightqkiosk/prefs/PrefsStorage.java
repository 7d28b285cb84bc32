package com.fenvinex.rightqkiosk.prefs;

/**
 * Marker interface for preference storages such as {@link PrefsStorageImpl}
 */
public interface PrefsStorage {

}
