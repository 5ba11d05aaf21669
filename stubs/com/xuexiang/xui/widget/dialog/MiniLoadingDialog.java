// Stand-in for XUI's MiniLoadingDialog (com.xuexiang:xui is not served): a plain dialog with a spinner.
package com.xuexiang.xui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class MiniLoadingDialog extends Dialog {

    public MiniLoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
