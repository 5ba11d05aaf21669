/*
 * Shows a splash image for 500 ms, then opens MainActivity and finishes itself, so Back from the
 * main screen does not return here. The back key is filtered while the splash shows, and
 * CancelAdapt keeps screen autosizing off this screen.
 */
package com.galmedex.electronic.activity;

import android.view.KeyEvent;

import com.galmedex.electronic.R;
import com.galmedex.electronic.utils.MMKVUtils;
import com.xuexiang.xui.utils.KeyboardUtils;
import com.xuexiang.xui.widget.activity.BaseSplashActivity;
import com.xuexiang.xutil.app.ActivityUtils;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * App启动页
 */
public class SplashActivity extends BaseSplashActivity implements CancelAdapt {

    @Override
    protected void onCreateActivity() {
        initSplashView(R.drawable.xui_config_bg_splash);
        // The false argument is handed to BaseSplashActivity, and the shown code gives no other
        // meaning for it.
        startSplash(false);
    }

    @Override
    protected void onSplashFinished() {
        //是否同意过隐私政策
        MMKVUtils.getBoolean("key_agree_privacy", false);
        ActivityUtils.startActivity(MainActivity.class);
        // Finishing removes the splash from the back stack after MainActivity is started.
        finish();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Because of the short-circuit &&, super.onKeyDown runs only when onDisableBackKeyDown
        // returns true for this key code.
        return KeyboardUtils.onDisableBackKeyDown(keyCode) && super.onKeyDown(keyCode, event);
    }

    /**
     * 闪屏的时间
     */
    @Override
    protected long getSplashDurationMillis() {
        // Value in milliseconds, so the splash stays for half a second.
        return 500;
    }

}
