// Stand-in for the multi-languages library's MultiLanguage (not served): applies the listener's
// locale to the application's configuration.
package com.github.jokar.multilanguages.library;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public final class MultiLanguage {

    private static LanguageLocalListener sListener;

    private MultiLanguage() {
    }

    public static void init(LanguageLocalListener listener) {
        sListener = listener;
    }

    public static void setApplicationLanguage(Context context) {
        Locale locale = sListener.getSetLanguageLocale(context);
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        Locale.setDefault(locale);
    }

    public static void onConfigurationChanged(Context context) {
        setApplicationLanguage(context);
    }
}
