/*
 * Formats the current moment as local date-time text.
 */
package com.galmedex.electronic.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 工具类
 */
public final class Utils {

    private Utils() {
    }

    /**
     * @return 当前时间，如 2026-12-16 19:30:05
     */
    public static String getCurrentTime() {
        // Creates a new SimpleDateFormat on each call, since that class is not thread-safe. HH
        // gives a 24-hour clock.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
