/*
 * The system's locale, and the app's locale as language tag, language and country.
 */
package com.common.common.utils;

import android.content.Context;

import java.util.Locale;

public class LocaleUtils {
    private static final LocaleUtils instance = new LocaleUtils();

    public static LocaleUtils getInstance() {
        return instance;
    }

    /**
     * The first locale of the system configuration, such as "en_US".
     */
    public String getSystemLocale(Context context) {
        Locale locale = context == null ? Locale.getDefault()
                : context.getResources().getConfiguration().getLocales().get(0);
        return locale.toString();
    }

    private static Locale locale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /** Such as "en-US". */
    public String getLocaleLanguage(Context context) {
        return locale(context).toLanguageTag();
    }

    public String getLocaleOnlyLanguage(Context context) {
        return locale(context).getLanguage();
    }

    /** Such as "en_US". */
    public String getLocaleLanguageCode(Context context) {
        return getSystemLocale(context);
    }

    public String getLocaleCountryCode(Context context) {
        return locale(context).getCountry();
    }
}
