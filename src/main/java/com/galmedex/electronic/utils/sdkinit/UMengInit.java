/*
 * Initializes Umeng analytics for the whole application, using the phone device type.
 */
package com.galmedex.electronic.utils.sdkinit;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;

/**
 * 友盟统计初始化
 */
public final class UMengInit {

    private UMengInit() {
    }

    public static void init(Application application) {
        UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
