// Stand-in for UMeng analytics' UMConfigure: a remote service that is not served here. init only
// logs; nothing is sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "analytics stand-in: init for " + context.getPackageName() + ", nothing is sent");
    }
}
