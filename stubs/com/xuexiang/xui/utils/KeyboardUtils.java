// Stand-in for XUI's KeyboardUtils (com.xuexiang:xui is not served): only the member this app calls.
package com.xuexiang.xui.utils;

import android.view.KeyEvent;

public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * @return false for the back key, so that the caller swallows it; true for every other key
     */
    public static boolean onDisableBackKeyDown(int keyCode) {
        return keyCode != KeyEvent.KEYCODE_BACK;
    }
}
