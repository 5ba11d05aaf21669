/*
 * ButterKnife binding for BluetoothPrinterListFragment. The constructor finds four views in the
 * inflated layout by id and assigns them to the fragment's @BindView fields; unbind sets those
 * fields to null and drops the fragment reference. unbind can succeed only once per binding.
 */
package com.galmedex.electronic.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.electronic.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class BluetoothPrinterListFragment_ViewBinding implements Unbinder {
  private BluetoothPrinterListFragment target;

  @UiThread
  public BluetoothPrinterListFragment_ViewBinding(BluetoothPrinterListFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, and the
    // quoted field name appears in the error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_swipe_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.bluetoothTitleBar = Utils.findRequiredViewAsType(source, R.id.bluetooth_list_titlebar, "field 'bluetoothTitleBar'", TitleBar.class);
    target.currentConnectBluetooth = Utils.findRequiredViewAsType(source, R.id.tv_current_connect, "field 'currentConnectBluetooth'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothPrinterListFragment target = this.target;
    // A second call finds target already null and throws, so each binding is cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null; addBlueToothDevice checks recyclerView for
    // exactly that case.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.bluetoothTitleBar = null;
    target.currentConnectBluetooth = null;
  }
}
