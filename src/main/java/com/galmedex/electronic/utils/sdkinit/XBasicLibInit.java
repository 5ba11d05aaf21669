/*
 * Initializes XUtil and then the MMKV store, which must happen before any MMKVUtils getter runs.
 */
package com.galmedex.electronic.utils.sdkinit;

import android.app.Application;

import com.galmedex.electronic.utils.MMKVUtils;
import com.xuexiang.xutil.XUtil;

/**
 * 基础库初始化
 */
public final class XBasicLibInit {

    private XBasicLibInit() {
    }

    public static void init(Application application) {
        XUtil.init(application);
        MMKVUtils.init(application);
    }
}
