/*
 * Wraps the default MMKV store. init must run before any getter, because until then the static
 * store is null and getBoolean throws NullPointerException.
 */
package com.galmedex.electronic.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * MMKV键值存储
 */
public final class MMKVUtils {

    private static MMKV sMMKV;

    private MMKVUtils() {
    }

    public static void init(Context context) {
        MMKV.initialize(context);
        sMMKV = MMKV.defaultMMKV();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return sMMKV.decodeBool(key, defaultValue);
    }
}
