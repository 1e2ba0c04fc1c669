package com.prisavo;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Sets the app's default locale and returns a context whose resources use it.
 */
public class LocaleHelper {

    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
