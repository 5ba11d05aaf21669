// Stand-in for XUtil's ClickUtils (com.xuexiang:xutil-core is not served): the listener this app
// implements and the press-twice-to-exit rule that calls it.
package com.xuexiang.xutil.common;

import android.os.SystemClock;

public final class ClickUtils {

    private static long sExitDeadline;

    private ClickUtils() {
    }

    /**
     * A second call before intervalMillis have passed exits; otherwise the listener is asked to retry.
     */
    public static void exitBy2Click(long intervalMillis, OnClick2ExitListener listener) {
        long now = SystemClock.uptimeMillis();
        if (now < sExitDeadline) {
            sExitDeadline = 0;
            listener.onExit();
        } else {
            sExitDeadline = now + intervalMillis;
            listener.onRetry();
        }
    }

    public interface OnClick2ExitListener {
        void onRetry();

        void onExit();
    }
}
