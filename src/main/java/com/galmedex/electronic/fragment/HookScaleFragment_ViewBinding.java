/*
 * Connects HookScaleFragment's three status views to the inflated layout and later releases them.
 * The constructor looks each view up by ID under source and stores it on the fragment, and unbind
 * clears those fields and can succeed only once.
 */
package com.galmedex.electronic.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.electronic.R;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

public class HookScaleFragment_ViewBinding implements Unbinder {
  private HookScaleFragment target;

  @UiThread
  public HookScaleFragment_ViewBinding(HookScaleFragment target, View source) {
    this.target = target;

    // Throws if the ID is absent or the view is of another type; the quoted field name labels that
    // error.
    target.hookScaleState = Utils.findRequiredViewAsType(source, R.id.hook_scale_state, "field 'hookScaleState'", SuperTextView.class);
    target.realtimeHookScaleData = Utils.findRequiredViewAsType(source, R.id.realtime_hook_scale_data, "field 'realtimeHookScaleData'", SuperTextView.class);
    target.hookSumData = Utils.findRequiredViewAsType(source, R.id.hook_sum_data, "field 'hookSumData'", SuperTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HookScaleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind hits the check above and throws.
    this.target = null;

    target.hookScaleState = null;
    target.realtimeHookScaleData = null;
    target.hookSumData = null;
  }
}
