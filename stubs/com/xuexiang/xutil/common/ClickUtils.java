// Stand-in for XUtil's ClickUtils (com.xuexiang:xutil-core is not served): the listener this app implements.
package com.xuexiang.xutil.common;

public final class ClickUtils {

    private ClickUtils() {
    }

    public interface OnClick2ExitListener {
        void onRetry();

        void onExit();
    }
}
