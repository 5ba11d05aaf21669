/*
 * Wires TapMeasureFragment's four text views to the inflated layout and later releases them. The
 * constructor looks each one up by ID under source and assigns the fragment field, and unbind
 * clears the four fields and can succeed only once.
 */
package com.galmedex.electronic.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.electronic.R;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

public class TapMeasureFragment_ViewBinding implements Unbinder {
  private TapMeasureFragment target;

  @UiThread
  public TapMeasureFragment_ViewBinding(TapMeasureFragment target, View source) {
    this.target = target;

    // Throws when the ID is absent or the view is not a SuperTextView; the quoted name labels the
    // error.
    target.realtimeTapeMeasureData = Utils.findRequiredViewAsType(source, R.id.realtime_tape_measure_data, "field 'realtimeTapeMeasureData'", SuperTextView.class);
    target.tapeMeasureLength = Utils.findRequiredViewAsType(source, R.id.tape_measure_length, "field 'tapeMeasureLength'", SuperTextView.class);
    target.tapeMeasureWidth = Utils.findRequiredViewAsType(source, R.id.tape_measure_width, "field 'tapeMeasureWidth'", SuperTextView.class);
    target.tapeMeasureHeight = Utils.findRequiredViewAsType(source, R.id.tape_measure_height, "field 'tapeMeasureHeight'", SuperTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TapMeasureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so any later unbind throws at the check above.
    this.target = null;

    target.realtimeTapeMeasureData = null;
    target.tapeMeasureLength = null;
    target.tapeMeasureWidth = null;
    target.tapeMeasureHeight = null;
  }
}
