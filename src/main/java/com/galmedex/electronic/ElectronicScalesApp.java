/*
 * Sets up the application process as a whole. attachBaseContext records the system language and
 * enables MultiDex before anything else runs. onCreate starts the shared libraries, the print
 * manager singleton and the app-language hook, in that order. onConfigurationChanged records the
 * new system language and forwards the change, so a later language lookup in LocalManageUtil can
 * use the current system language.
 */
package com.galmedex.electronic;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.github.jokar.multilanguages.library.LanguageLocalListener;
import com.github.jokar.multilanguages.library.MultiLanguage;
import com.galmedex.electronic.manager.PrintfManager;
import com.galmedex.electronic.utils.LocalManageUtil;
import com.galmedex.electronic.utils.sdkinit.ANRWatchDogInit;
import com.galmedex.electronic.utils.sdkinit.UMengInit;
import com.galmedex.electronic.utils.sdkinit.XBasicLibInit;

import java.util.Locale;

/**
 * 电子秤
 */
public class ElectronicScalesApp extends Application {
    private static final String TAG = "ElectronicScalesApp";

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before super.attachBaseContext, so the system language is stored while the base
        // context still carries the unmodified system locale.
        LocalManageUtil.saveSystemCurrentLanguage(base);
        super.attachBaseContext(base);
        // MultiDex must be installed during attach, before onCreate touches classes that may live
        // in secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The stored system language is refreshed from newConfig before MultiLanguage reapplies
        // the locale, so that step sees the new value.
        LocalManageUtil.saveSystemCurrentLanguage(getApplicationContext(), newConfig);
        MultiLanguage.onConfigurationChanged(getApplicationContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Libraries are initialised first, so the print manager and language setup below can rely
        // on them.
        initLibs();
        PrintfManager.getInstance(this);
        // The listener is called back with a context whenever the library needs the locale, and
        // LocalManageUtil decides which one applies.
        MultiLanguage.init(new LanguageLocalListener() {
            @Override
            public Locale getSetLanguageLocale(Context context) {
                return LocalManageUtil.getSetLanguageLocale(context);
            }
        });
        // Applies the chosen locale to the application context itself, after init has registered
        // the listener above.
        MultiLanguage.setApplicationLanguage(this);


    }

    private void initLibs() {
        //尽可能早，推荐在Application中初始化
        XBasicLibInit.init(this);

        // isDebug() returns a constant false here, so UMeng initialisation runs on every start.
        if (!isDebug()) {    //非debug模式下才生效
            //初始化友盟
            UMengInit.init(this);
        }

        //开启ANR监控
        ANRWatchDogInit.init();
    }

    /**
     * @return 当前应用是否处于调试模式
     */
    public static boolean isDebug() {
        return false;
    }
}
