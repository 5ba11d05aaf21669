/*
 * Each init call starts one more watchdog thread and logs every ANR error it reports, with the
 * stack. It belongs in one-time startup code.
 */
package com.galmedex.electronic.utils.sdkinit;

import android.util.Log;

import com.github.anrwatchdog.ANRWatchDog;

/**
 * ANR监控：主线程卡住超过5秒时记下日志
 */
public final class ANRWatchDogInit {

    private static final String TAG = "ANRWatchDog";

    private ANRWatchDogInit() {
    }

    public static void init() {
        new ANRWatchDog().setANRListener(error -> Log.e(TAG, "ANR", error)).start();
    }
}
