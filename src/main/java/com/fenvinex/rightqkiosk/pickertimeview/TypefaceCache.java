/*
 * Loads typefaces from the app's assets at fonts/<name>.ttf and keeps them in a static map, so
 * each font file is read at most once per process.
 */
package com.fenvinex.rightqkiosk.pickertimeview;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

/**
 * Simple cache utility class for storing custom typefaces.
 */
public class TypefaceCache {
    private static final SimpleArrayMap<String, Typeface> fontCache = new SimpleArrayMap<>();

    public static Typeface loadFont(Context context, String fontName) {
        // One lock covers both the check and the put, so two threads asking for the same new name
        // load it only once.
        synchronized (fontCache) {
            if (!fontCache.containsKey(fontName)) {
                final Typeface typeface = Typeface.createFromAsset(
                        context.getAssets(), String.format("fonts/%s.ttf", fontName));
                fontCache.put(fontName, typeface);
                return typeface;
            } else {
                return fontCache.get(fontName);
            }
        }
    }
}
