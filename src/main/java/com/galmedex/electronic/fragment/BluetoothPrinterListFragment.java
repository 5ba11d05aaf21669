/*
 * A page that searches for Bluetooth printers through a shared BluetoothManager, lists only
 * devices whose address starts with one fixed prefix, and pairs with the device the user taps.
 * initViews adds a connect-result callback and a scan callback to the manager, builds the list,
 * then checks location permission before searching. Scan results pass from scanBlueCallBack into
 * addBlueToothDevice. Connect results set or clear the manager's current device, and a success
 * leaves the page. onDestroyView removes both callbacks and unregisters the broadcast receiver
 * from initListeners, which clears the list when Bluetooth turns off and searches again when it
 * turns on.
 */
package com.galmedex.electronic.fragment;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galmedex.electronic.R;
import com.galmedex.electronic.adapter.BluetoothListAdapter;
import com.galmedex.electronic.core.BaseFragment;
import com.galmedex.electronic.entity.DeviceBluetooth;
import com.galmedex.electronic.utils.XToastUtils;
import com.printf.manager.BluetoothManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;
import com.xuexiang.xutil.common.logger.Logger;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.List;
import java.util.Objects;

import pub.devrel.easypermissions.EasyPermissions;

import static com.galmedex.electronic.entity.StaticVariable.GET_TARGETING_PERMISSIONS;

/**
 * 蓝牙列表页
 */
@Page(anim = CoreAnim.slide)
public class BluetoothPrinterListFragment extends BaseFragment implements
        EasyPermissions.PermissionCallbacks {

    @BindView(R.id.rv_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.srl_swipe_refresh_layout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.tv_current_connect)
    TextView currentConnectBluetooth;

    @BindView(R.id.bluetooth_list_titlebar)
    TitleBar bluetoothTitleBar;

    /**
     * Holds the listed printers. addBlueToothDevice reads it to skip duplicates, and both refresh
     * and STATE_OFF empty it.
     */
    BluetoothListAdapter mAdapter;
    MiniLoadingDialog mMiniLoadingDialog;

    /**
     * Kept so that onDestroyView unregisters the same instance that initListeners registered.
     */
    BluetoothReceiver mBluetoothReceiver;

    @Override
    protected TitleBar initTitle() {
        // The title bar's left button pops this page off the page stack.
        bluetoothTitleBar.setLeftClickListener(view -> popToBack());
        return bluetoothTitleBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bluetooth_list;
    }

    @Override
    protected void initViews() {
        mMiniLoadingDialog = WidgetUtils.getMiniLoadingDialog(getContext());
        mMiniLoadingDialog.setCancelable(true);
        // Each view creation adds one pair of callbacks here, and onDestroyView removes the same
        // pair.
        bluetoothManager = BluetoothManager.getInstance(getContext());
        bluetoothManager.addConnectResultCallBack(connectResultCallBack);
        bluetoothManager.addScanBlueCallBack(scanBlueCallBack);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The anonymous subclass adds a click handler to each row, so a tap pairs with that row's
        // MAC address.
        recyclerView.setAdapter(mAdapter = new BluetoothListAdapter(){
            @Override
            protected void bindData(@NonNull RecyclerViewHolder holder, int position, DeviceBluetooth item) {
                super.bindData(holder, position, item);
                holder.click(R.id.item_device_bluetooth, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtils.toast(ResUtils.getString(R.string.connecting));
                        pairBluetooth(item.getMacAddress());
                    }
                });
            }
        });
        // If location permission is already held, the search starts now; otherwise it waits for
        // onPermissionsGranted.
        getPermissions();
        // When the manager reports a link, the header shows the name of the manager's current
        // device.
        if (bluetoothManager.isConnect()) {
            // 已经 连接
            currentConnectBluetooth.setText(bluetoothManager.getCurrentDevice().getName());
        } else {
            currentConnectBluetooth.setText(ResUtils.getString(R.string.not_connected_device));
        }
    }

    @Override
    protected void initListeners() {
        //监听蓝牙状态的变化
        IntentFilter filter = new IntentFilter();
        //蓝牙开关状态改变
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        //蓝牙断开连接
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        mBluetoothReceiver = new BluetoothReceiver();
        requireContext().registerReceiver(mBluetoothReceiver, filter);

        // The list is emptied before a new search; finishRefresh runs right away, not when the
        // search ends.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            mAdapter.clear();
            searchBluetooth();
            refreshLayout.finishRefresh();
        });

    }

    private void getPermissions() {
        String[] mPermissionStringArray = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };
        // requireNonNull throws NullPointerException if the fragment is not attached to an
        // activity.
        if (EasyPermissions.hasPermissions(Objects.requireNonNull(getActivity()), mPermissionStringArray)) {
            //已经申请过权限，做想做的事
            searchBluetooth();
        } else {
            //没有申请过权限，现在去申请
            //这个方法的第二个参数是权限申请失败的时候的提示信息
            EasyPermissions.requestPermissions(this, ResUtils.getString(R.string.location_permission_tip), GET_TARGETING_PERMISSIONS,
                    mPermissionStringArray);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //把申请权限的回调交由EasyPermissions处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only the location request code starts a search.
        if (requestCode == GET_TARGETING_PERMISSIONS) {
            searchBluetooth();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    private class BluetoothReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    //蓝牙打开状态发生改变广播
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        // A missing extra gives 0, which matches neither ERROR nor any STATE_
                        // case, so nothing happens.
                        int blueTooth_state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                        if (blueTooth_state != BluetoothAdapter.ERROR) {
                            // STATE_OFF empties the list and clears the manager's current device;
                            // STATE_ON searches again; the two in-between states are only logged.
                            switch (blueTooth_state) {
                                //蓝牙已经关闭
                                case BluetoothAdapter.STATE_OFF:
                                    Logger.i("\u84dd\u7259\u5df2\u7ecf\u5173\u95ed");
                                    //清空数据
                                    mAdapter.clear();
                                    //设置当前连接蓝牙为空
                                    BluetoothManager.getInstance(context).setCurrentDevice(null);
                                    break;
                                //蓝牙开启中
                                case BluetoothAdapter.STATE_TURNING_ON:
                                    Logger.i("\u84dd\u7259\u6b63\u5728\u5f00\u542f");
                                    break;
                                //蓝牙已经开启
                                case BluetoothAdapter.STATE_ON:
                                    Logger.i("\u84dd\u7259\u5df2\u7ecf\u5f00\u542f");
                                    //开启蓝牙查找
                                    searchBluetooth();
                                    break;
                                //蓝牙关闭中
                                case BluetoothAdapter.STATE_TURNING_OFF:
                                    Logger.i("\u84dd\u7259\u6b63\u5728\u5173\u95ed");
                                    break;
                            }
                        } else {
                            //发生错误
                            Logger.i("\u84dd\u7259\u72b6\u6001\u6709\u8bef");
                        }
                        break;
                    //蓝牙断开连接
                    case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                        // Disconnects are received but change nothing here.
                        break;
                }
            }
        }
    }

    /**
     * Set in initViews; searchBluetooth, pairBluetooth and onDestroyView all rely on initViews
     * having run first.
     */
    BluetoothManager bluetoothManager;

    private void searchBluetooth() {
        // Found devices come back through scanBlueCallBack, which was added in initViews.
        bluetoothManager.beginSearch(getActivity());
    }

    public void pairBluetooth(String address){
        // Any current link is closed first, then pairing starts with the tapped address. The
        // result comes back through connectResultCallBack.
        if(bluetoothManager.isConnect()){
            bluetoothManager.close();
        }
        bluetoothManager.pairBluetooth(address);
    }

    /**
     * 检测列表中是否已有重复的设备,有则不添加，无则添加到列表中
     *
     * @param device 蓝牙设备信息
     */
    void addBlueToothDevice(DeviceBluetooth device) {
        if (recyclerView == null || device == null) {
            return;
        }
        boolean isExist = false;
        // Linear search by MAC address. With 3 listed and a match at i = 1, the loop stops and
        // nothing is added; with no match, the device is appended as the fourth entry.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            DeviceBluetooth mBluetoothDevice = mAdapter.getData().get(i);
            if (device.getMacAddress().equals(mBluetoothDevice.getMacAddress())) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            mAdapter.add(device);
        }
    }

    @Override
    public void onDestroyView() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this must stay paired with the single registration in initListeners.
        mMiniLoadingDialog.dismiss();
        requireContext().unregisterReceiver(mBluetoothReceiver);
        // The callbacks added in initViews go with the view, so the manager holds no closed page.
        bluetoothManager.removeConnectResultCallBack(connectResultCallBack);
        bluetoothManager.removeScanBlueCallBack(scanBlueCallBack);
        super.onDestroyView();
    }


    /**
     * A field initializer, so the object exists before initViews hands it to the manager; the same
     * instance must be passed to removeConnectResultCallBack.
     */
    private BluetoothManager.ConnectResultCallBack connectResultCallBack = new BluetoothManager.ConnectResultCallBack() {
        @Override
        public void success(BluetoothDevice device) {
            // Records the device that initViews later reads for the header, then shows a toast and
            // leaves the page.
            BluetoothManager.getInstance(getContext()).setCurrentDevice(device);
            XToastUtils.success(device.getName() + ResUtils.getString(R.string.connect_success));
            popToBack();
        }

        @Override
        public void close(BluetoothDevice device) {
            // Close and fail both reset the current device to null, the same reset the STATE_OFF
            // branch does.
            BluetoothManager.getInstance(getContext()).setCurrentDevice(null);
        }

        @Override
        public void fail(BluetoothDevice device) {
            BluetoothManager.getInstance(getContext()).setCurrentDevice(null);
        }
    };


    /**
     * The address is upper-cased before the prefix check, so a report starting "dc:0d:30" is
     * listed while every other prefix is dropped. Unlike the LE page, the name is not checked.
     */
    private BluetoothManager.ScanBlueCallBack scanBlueCallBack = bluetoothModel -> {
        if(bluetoothModel.getBluetoothMac().toUpperCase().startsWith("DC:0D:30")){
            addBlueToothDevice(new DeviceBluetooth(bluetoothModel.getBluetoothName(),bluetoothModel.getBluetoothMac()));
        }
    };
}
