package com.google.firebase.analytics;

import android.content.Context;

/**
 * Stand-in for Firebase Analytics (its service can't be had here): the app only starts it.
 */
public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
