// Stand-in for XUI's ResUtils (com.xuexiang:xui is not served): only the member this app calls.
package com.xuexiang.xui.utils;

import com.xuexiang.xutil.XUtil;

public final class ResUtils {

    private ResUtils() {
    }

    /**
     * Reads a string of the application that XUtil.init was given.
     */
    public static String getString(int resId) {
        return XUtil.getContext().getString(resId);
    }
}
