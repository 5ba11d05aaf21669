/*
 * Builds the rows of a Bluetooth device list in a vlayout delegate adapter. Each row is inflated
 * from one layout and shows the device's name and MAC address. Every item is laid out by a single
 * SingleLayoutHelper.
 */
package com.galmedex.electronic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.galmedex.electronic.R;
import com.galmedex.electronic.adapter.base.delegate.XDelegateAdapter;
import com.galmedex.electronic.entity.DeviceBluetooth;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

/**
 * 蓝牙设备列表适配器
 */
public class BluetoothListAdapter extends XDelegateAdapter<DeviceBluetooth, RecyclerViewHolder> {


    @Override
    @NonNull
    protected RecyclerViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets the RecyclerView attach the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_device_bluetooth_list, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    protected void bindData(@NonNull RecyclerViewHolder holder, int position, DeviceBluetooth item) {
        //设置文字
        holder.text(R.id.tv_device_name, item.getName());
        // The MAC text sits beside the name, so two devices that share a name can still be told
        // apart.
        holder.text(R.id.tv_device_mac, item.getMacAddress());
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper is the layout rule vlayout uses for this adapter's section.
        return new SingleLayoutHelper();
    }
}
