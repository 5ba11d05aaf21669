/*
 * Single host activity that opens HomeFragment as its first page, passing along the launch extras.
 * Back presses pop pages until one remains, after which two presses within 2000 ms exit the whole
 * app through XUtil. reStart relaunches this activity as the root of a new, cleared task.
 */
package com.galmedex.electronic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galmedex.electronic.core.BaseActivity;
import com.galmedex.electronic.fragment.HomeFragment;
import com.xuexiang.xutil.XUtil;
import com.xuexiang.xutil.common.ClickUtils;

/**
 * 主页面页面
 *
 */
public class MainActivity extends BaseActivity implements ClickUtils.OnClick2ExitListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extras become the home page's arguments, which may be null.
        openPage(HomeFragment.class, getIntent().getExtras());
    }

    @Override
    protected boolean isSupportSlideBack() {
        // Slide-back is off because this is the root screen, so there is nothing beneath it to
        // slide back to.
        return false;
    }

    /**
     * Back pops the current page; on the last page two backs within 2 s exit. Other keys keep their
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // A back-stack count above 1 means a page sits above the home page. For example, with 2
        // entries, Back pops one and the home page stays.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            popPage();
        } else {
            // The first press only arms the 2000 ms window, and a second press inside it calls
            // onExit.
            ClickUtils.exitBy2Click(2000, this);
        }
        // Back is always consumed, so the system never finishes the activity on its own.
        return true;
    }

    @Override
    public void onExit() {
        XUtil.get().exitApp();
    }

    @Override
    public void onRetry() {

    }

    public static void reStart(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK lets a non-activity context start it, and CLEAR_TASK removes every existing
        // activity in the task first.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
