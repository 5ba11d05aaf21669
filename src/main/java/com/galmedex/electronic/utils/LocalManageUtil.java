/*
 * Keeps the last seen system locale in a static field and the user's choice as an int in shared
 * preferences. getSetLanguageLocale maps that choice to a Locale, falling back to the system
 * locale. saveSelectLanguage stores a choice and asks MultiLanguage to reapply the language.
 */
package com.galmedex.electronic.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.github.jokar.multilanguages.library.MultiLanguage;

import java.util.Locale;

/**
 * 多语言：记住系统语言和用户选择的语言（0 跟随系统，1 简体中文，2 English）
 */
public final class LocalManageUtil {

    private static final String PREFS = "language_setting";
    private static final String KEY_SELECT_LANGUAGE = "select_language";

    /**
     * Starts as the JVM default and is replaced each time the system configuration is saved. It
     * lives only in memory.
     */
    private static Locale sSystemLocale = Locale.getDefault();

    private LocalManageUtil() {
    }

    public static void saveSystemCurrentLanguage(Context context) {
        saveSystemCurrentLanguage(context, context.getResources().getConfiguration());
    }

    public static void saveSystemCurrentLanguage(Context context, Configuration configuration) {
        // Takes the first locale of the list, the one with the highest priority.
        sSystemLocale = configuration.getLocales().get(0);
    }

    /**
     * @return 用户选择的语言，未选择时为系统语言
     */
    public static Locale getSetLanguageLocale(Context context) {
        // Any stored value other than 1 or 2, and the case where nothing is stored, selects the
        // system locale.
        switch (context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_SELECT_LANGUAGE, 0)) {
            case 1:
                return Locale.SIMPLIFIED_CHINESE;
            case 2:
                return Locale.ENGLISH;
            default:
                return sSystemLocale;
        }
    }

    /**
     * 保存用户选择的语言，并应用到整个应用
     */
    public static void saveSelectLanguage(Context context, int select) {
        // apply writes to disk asynchronously, but the in-memory value changes at once, so the
        // next call already reads the new choice.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_SELECT_LANGUAGE, select).apply();
        MultiLanguage.setApplicationLanguage(context);
    }
}
