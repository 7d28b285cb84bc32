package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (its service can't be had here). It answers the defaults it
 * was given; a value a run puts with {@link #setRemoteValue} plays the server's part: fetch picks it
 * up and activate makes it the active value. Its tasks complete at once.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Map<String, Object> remote = new HashMap<>();

    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> fetched = new HashMap<>();
    private final Map<String, Object> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** What the remote server holds for key; null removes it. */
    public static synchronized void setRemoteValue(String key, Object value) {
        if (value == null) {
            remote.remove(key);
        } else {
            remote.put(key, value);
        }
    }

    /**
     * The settings are ignored here, so fetch never throttles; Firebase applies the settings'
     * minimum fetch interval to later fetches.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
        return Tasks.forResult(null);
    }

    public Task<Void> fetch() {
        synchronized (FirebaseRemoteConfig.class) {
            synchronized (this) {
                fetched.clear();
                fetched.putAll(remote);
            }
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> activate() {
        boolean changed = !active.equals(fetched);
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(changed);
    }

    public synchronized long getLong(String key) {
        Object value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        // A stored string that is not a number throws NumberFormatException here, whereas
        // Firebase's getLong returns 0.
        return value == null ? 0L : Long.parseLong(value.toString().trim());
    }
}
