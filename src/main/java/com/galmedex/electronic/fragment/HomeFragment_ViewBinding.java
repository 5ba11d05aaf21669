/*
 * Binds HomeFragment's views after its layout is inflated and detaches them again. The constructor
 * looks up each required view in source by id, stores it in the matching fragment field, and gives
 * the printer icon, the print row and the device row a DebouncingOnClickListener that forwards to
 * onViewClicked. The three clickable views are also kept here so unbind can remove their
 * listeners; unbind then nulls every field and may be called only once per binding.
 */
package com.galmedex.electronic.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmedex.electronic.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only between construction and unbind; a null target marks the binding as
   * cleared.
   */
  private HomeFragment target;

  /**
   * The three views given click listeners, kept so unbind can detach them without looking the
   * views up again.
   */
  private View view7f090122;

  private View view7f0901c9;

  private View view7f0901c3;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type; the quoted text names the field in that error.
    target.tv_current_elect_scale_device = Utils.findRequiredViewAsType(source, R.id.tv_current_elect_scale_device, "field 'tv_current_elect_scale_device'", TextView.class);
    target.tv_current_elect_scale_device_en = Utils.findRequiredViewAsType(source, R.id.tv_current_elect_scale_device_en, "field 'tv_current_elect_scale_device_en'", TextView.class);
    target.tv_liveViewText = Utils.findRequiredViewAsType(source, R.id.tv_liveViewText, "field 'tv_liveViewText'", TextView.class);
    target.tv_deviceType = Utils.findRequiredViewAsType(source, R.id.tv_deviceType, "field 'tv_deviceType'", TextView.class);
    target.tv_deviceType_en = Utils.findRequiredViewAsType(source, R.id.tv_deviceType_en, "field 'tv_deviceType_en'", TextView.class);
    target.tv_calculateResult = Utils.findRequiredViewAsType(source, R.id.tv_calculateResult, "field 'tv_calculateResult'", TextView.class);
    target.tv_calculateResult_en = Utils.findRequiredViewAsType(source, R.id.tv_calculateResult_en, "field 'tv_calculateResult_en'", TextView.class);
    target.platformScaleValue = Utils.findRequiredViewAsType(source, R.id.platformScaleValue, "field 'platformScaleValue'", TextView.class);
    target.platformScaleValueTime = Utils.findRequiredViewAsType(source, R.id.platformScaleValueTime, "field 'platformScaleValueTime'", TextView.class);
    target.hookScaleValue = Utils.findRequiredViewAsType(source, R.id.hookScaleValue, "field 'hookScaleValue'", TextView.class);
    target.hookScaleValueTime = Utils.findRequiredViewAsType(source, R.id.hookScaleValueTime, "field 'hookScaleValueTime'", TextView.class);
    target.tv_length = Utils.findRequiredViewAsType(source, R.id.tapeMeasureLength, "field 'tv_length'", TextView.class);
    target.tv_width = Utils.findRequiredViewAsType(source, R.id.tapeMeasureWidth, "field 'tv_width'", TextView.class);
    target.tv_height = Utils.findRequiredViewAsType(source, R.id.tapeMeasureHeight, "field 'tv_height'", TextView.class);
    target.tapeMeasureVolume = Utils.findRequiredViewAsType(source, R.id.tapeMeasureVolume, "field 'tapeMeasureVolume'", TextView.class);
    target.tapeMeasureValueTime = Utils.findRequiredViewAsType(source, R.id.tapeMeasureValueTime, "field 'tapeMeasureValueTime'", TextView.class);
    // The printer icon is both a field and a click target, so it is found once as a View, cast for
    // the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_printer_device_list, "field 'iv_printer_device_list' and method 'onViewClicked'");
    target.iv_printer_device_list = Utils.castView(view, R.id.iv_printer_device_list, "field 'iv_printer_device_list'", ImageView.class);
    view7f090122 = view;
    // The debouncing listener drops repeat clicks that arrive before the first is handled, then
    // passes the view to onViewClicked, which dispatches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_print, "field 'rl_print' and method 'onViewClicked'");
    target.rl_print = Utils.castView(view, R.id.rl_print, "field 'rl_print'", RelativeLayout.class);
    view7f0901c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This row only has a click method, so no fragment field is set.
    view = Utils.findRequiredView(source, R.id.rl_current_elect_scale_device, "method 'onViewClicked'");
    view7f0901c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a second unbind fails at the check above.
    this.target = null;

    // After this the fragment's view fields are null, so fragment code that touches them must run
    // only while bound.
    target.tv_current_elect_scale_device = null;
    target.tv_current_elect_scale_device_en = null;
    target.tv_liveViewText = null;
    target.tv_deviceType = null;
    target.tv_deviceType_en = null;
    target.tv_calculateResult = null;
    target.tv_calculateResult_en = null;
    target.platformScaleValue = null;
    target.platformScaleValueTime = null;
    target.hookScaleValue = null;
    target.hookScaleValueTime = null;
    target.tv_length = null;
    target.tv_width = null;
    target.tv_height = null;
    target.tapeMeasureVolume = null;
    target.tapeMeasureValueTime = null;
    target.iv_printer_device_list = null;
    target.rl_print = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the fragment.
    view7f090122.setOnClickListener(null);
    view7f090122 = null;
    view7f0901c9.setOnClickListener(null);
    view7f0901c9 = null;
    view7f0901c3.setOnClickListener(null);
    view7f0901c3 = null;
  }
}
