/*
 * Switches the language by building a Locale from the given code and making it the JVM-wide
 * default; when a context is given, that locale and its layout direction are also set on the
 * context's resource configuration.
 */
package com.fenvinex.rightqkiosk.prefs2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches the app to a language: the default locale and the given context's resources.
 */
public class LocaleHelper {

    public static void setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        // A null context changes only the default locale.
        if (context != null) {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            configuration.setLayoutDirection(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
