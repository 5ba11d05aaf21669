/*
 * Hosts each page as a fragment in the activity's content view and records it on the fragment back
 * stack, so that popPage can return to the previous page or end the activity.
 */
package com.galmedex.electronic.core;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * 页面容器：每个页面（Fragment）盖在上一个页面之上，返回时回到上一个页面
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 打开一个新页面，原页面进入返回栈
     */
    public void openPage(Class<? extends Fragment> clazz, Bundle args) {
        // replace removes the current page's view, and addToBackStack keeps that page restorable
        // under an entry named by its class.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, clazz, args)
                .addToBackStack(clazz.getName())
                .commit();
    }

    /**
     * 关闭当前页面，最后一个页面关闭时结束Activity
     */
    public void popPage() {
        // With one entry or none there is no earlier page on this stack to return to, so the
        // activity finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /**
     * @return 是否支持侧滑返回
     */
    protected boolean isSupportSlideBack() {
        return true;
    }
}
