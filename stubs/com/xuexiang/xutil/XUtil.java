// Stand-in for XUtil (com.xuexiang:xutil-core is not served): holds the application context for
// the other stand-ins and exits the app.
package com.xuexiang.xutil;

import android.app.Application;
import android.content.Context;
import android.os.Process;

public final class XUtil {

    private static final XUtil INSTANCE = new XUtil();
    private static Application sContext;

    private XUtil() {
    }

    public static void init(Application application) {
        sContext = application;
    }

    public static Context getContext() {
        return sContext;
    }

    public static XUtil get() {
        return INSTANCE;
    }

    public void exitApp() {
        Process.killProcess(Process.myPid());
    }
}
