/*
 * Builds a context whose resources use a chosen locale and returns it wrapped in this
 * ContextWrapper subclass.
 */
package com.fenvinex.rightqkiosk.prefs2;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {
    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static LocaleContextWrapper wrapWithLocale(Context context, Locale locale) {
        // Edits the resources' own Configuration in place and also sets the process-wide default
        // LocaleList before creating the new context.
        Configuration configuration = context.getResources().getConfiguration();

        configuration.setLocale(locale);
        LocaleList localeList = new LocaleList(locale);
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);
        context = context.createConfigurationContext(configuration);

        return new LocaleContextWrapper(context);
    }
}
