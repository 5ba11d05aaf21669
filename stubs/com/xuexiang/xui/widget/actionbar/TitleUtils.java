// Stand-in for XUI's TitleUtils (com.xuexiang:xui is not served): only the member this app calls.
package com.xuexiang.xui.widget.actionbar;

import android.view.View;
import android.view.ViewGroup;

public final class TitleUtils {

    private TitleUtils() {
    }

    /**
     * Puts a title bar at the top of the view group.
     */
    public static TitleBar addTitleBarDynamic(ViewGroup viewGroup, String title, View.OnClickListener onLeftClickListener) {
        TitleBar titleBar = new TitleBar(viewGroup.getContext()).setTitle(title).setLeftClickListener(onLeftClickListener);
        viewGroup.addView(titleBar, 0);
        return titleBar;
    }
}
