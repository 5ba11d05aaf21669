/*
 * Attaches PlatFormScaleFragment's three text views and its recycler view to the inflated layout,
 * then releases them. The constructor finds each view by ID under source and sets the matching
 * fragment field, and unbind nulls those four fields, once only.
 */
package com.galmedex.electronic.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.electronic.R;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

public class PlatFormScaleFragment_ViewBinding implements Unbinder {
  private PlatFormScaleFragment target;

  @UiThread
  public PlatFormScaleFragment_ViewBinding(PlatFormScaleFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has another type; the quoted
    // field name goes into that message.
    target.platformScaleState = Utils.findRequiredViewAsType(source, R.id.platform_scale_state, "field 'platformScaleState'", SuperTextView.class);
    target.realtimePlatformScaleData = Utils.findRequiredViewAsType(source, R.id.realtime_platform_scale_data, "field 'realtimePlatformScaleData'", SuperTextView.class);
    target.platformSumData = Utils.findRequiredViewAsType(source, R.id.platform_sum_data, "field 'platformSumData'", SuperTextView.class);
    target.platformScaleRecyclerView = Utils.findRequiredViewAsType(source, R.id.platform_scale_recycler_view, "field 'platformScaleRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlatFormScaleFragment target = this.target;
    // A repeated unbind fails here, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.platformScaleState = null;
    target.realtimePlatformScaleData = null;
    target.platformSumData = null;
    target.platformScaleRecyclerView = null;
  }
}
