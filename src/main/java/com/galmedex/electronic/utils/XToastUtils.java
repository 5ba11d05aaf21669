/*
 * Shows the text as a plain toast; success adds no styling of its own.
 */
package com.galmedex.electronic.utils;

import com.xuexiang.xutil.tip.ToastUtils;

/**
 * 消息提示
 */
public final class XToastUtils {

    private XToastUtils() {
    }

    public static void success(String message) {
        ToastUtils.toast(message);
    }
}
