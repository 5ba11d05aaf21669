/*
 * A page that scans for Bluetooth LE peripherals through the Feasycom central API, lists each
 * named device once by MAC address, and connects to the device the user taps. initViews sets up
 * the API, its callbacks and the list, then checks location permission; the scan starts either at
 * once or from the grant callback. Found peripherals pass from blePeripheralFound into
 * addBlueToothDevice. A connection success is posted to the static handler, which records the
 * device in StaticVariable, stops the scan and leaves the page. A broadcast receiver, registered
 * in initListeners and unregistered in onDestroyView, clears the list when Bluetooth turns off and
 * rescans when it turns on.
 */
package com.galmedex.electronic.fragment;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.feasycom.bean.BluetoothDeviceWrapper;
import com.feasycom.controler.FscBleCentralApi;
import com.feasycom.controler.FscBleCentralApiImp;
import com.feasycom.controler.FscBleCentralCallbacksImp;
import com.galmedex.electronic.R;
import com.galmedex.electronic.adapter.BluetoothListAdapter;
import com.galmedex.electronic.core.BaseFragment;
import com.galmedex.electronic.entity.DeviceBluetooth;
import com.galmedex.electronic.entity.StaticVariable;
import com.galmedex.electronic.utils.XToastUtils;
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
public class BluetoothListFragment extends BaseFragment implements
        EasyPermissions.PermissionCallbacks {

    private static final String TAG = "BluetoothListFragment";

    /**
     * Obtained in initViews. Every scan, connect and connection check on this page goes through
     * this one object.
     */
    FscBleCentralApi fscBleCentralApi;

    @BindView(R.id.rv_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.srl_swipe_refresh_layout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.tv_current_connect)
    TextView currentConnectBluetooth;

    @BindView(R.id.bluetooth_list_titlebar)
    TitleBar bluetoothTitleBar;

    /**
     * Holds the listed DeviceBluetooth entries. addBlueToothDevice reads it to skip duplicates,
     * and both the refresh listener and the STATE_OFF branch empty it.
     */
    BluetoothListAdapter mAdapter;
    /**
     * Created in initViews and dismissed in onDestroyView.
     */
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

        // Must exist before any connection callback runs, because blePeripheralConnected posts to
        // it. The no-argument constructor binds it to the looper of the thread running initViews.
        handler = new Handler();
        fscBleCentralApi = FscBleCentralApiImp.getInstance(getContext());
        fscBleCentralApi.initialize();
        // Callbacks are attached before getPermissions can start a scan below, so the first scan
        // results are not missed.
        if(fscBleCentralApi != null){
            setCallBacks();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The anonymous subclass adds a click handler to each row, so a tap connects to that row's
        // MAC address.
        recyclerView.setAdapter(mAdapter = new BluetoothListAdapter(){
            @Override
            protected void bindData(@NonNull RecyclerViewHolder holder, int position, DeviceBluetooth item) {
                super.bindData(holder, position, item);
                holder.click(R.id.item_device_bluetooth, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtils.toast(ResUtils.getString(R.string.connecting));
                        connectDevice(item.getMacAddress());
                    }
                });
            }
        });
        // If location permission is already held, the scan starts now; otherwise it waits for
        // onPermissionsGranted.
        getPermissions();
        // The API only answers whether a link exists, so the header shows the name that
        // StaticVariable kept from the earlier connection.
        if (fscBleCentralApi.isConnected()) {
            // 已经 连接
            currentConnectBluetooth.setText(StaticVariable.BluetoothName);
        } else {
            currentConnectBluetooth.setText(ResUtils.getString(R.string.not_connected_device));
        }
    }

    /**
     * Static, so all instances share it; each call to initViews replaces it with a new Handler.
     */
    public static Handler handler;

    private void setCallBacks() {
        // Only scan results and connection success are overridden, so other connection events have
        // no effect on this page.
        fscBleCentralApi.setCallbacks(new FscBleCentralCallbacksImp() {
            @Override
            public void blePeripheralFound(BluetoothDeviceWrapper bluetoothDeviceWrapper, int rssi, byte[] scanRecord) {
                // TextUtils.isEmpty is true for both null and "", so peripherals with no
                // advertised name never reach the list.
                if(TextUtils.isEmpty(bluetoothDeviceWrapper.getName())) return;
                DeviceBluetooth device = new DeviceBluetooth(bluetoothDeviceWrapper.getName(),bluetoothDeviceWrapper.getAddress());
                addBlueToothDevice(device);
            }

            @Override
            public void blePeripheralConnected(BluetoothGatt gatt, BluetoothDevice device) {
                // Posting moves the StaticVariable writes, the toast and popToBack off the
                // callback's thread and onto the handler's thread.
                handler.post(()->{
                    StaticVariable.isConnected = true;
                    StaticVariable.BluetoothName = device.getName();
                    StaticVariable.BluetoothMacAddress = device.getAddress();
                    // Scanning stops once a device is connected, before the page closes.
                    fscBleCentralApi.stopScan();
                    XToastUtils.success(device.getName() + ResUtils.getString(R.string.connect_success));
                    popToBack();
                });

            }
        });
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
        // Paired with unregisterReceiver in onDestroyView; each view creation registers one
        // receiver.
        requireContext().registerReceiver(mBluetoothReceiver, filter);

        // The list is emptied first so that devices no longer advertising disappear. finishRefresh
        // runs right away, not when the scan ends, and this path does not check permission again.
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
        // Only the location request code starts a scan; grants for any other code are ignored.
        if (requestCode == GET_TARGETING_PERMISSIONS) {
            searchBluetooth();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    /**
     * Reacts to adapter on/off changes and ACL disconnects for as long as it is registered.
     */
    private class BluetoothReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    //蓝牙打开状态发生改变广播
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        // If the extra is missing, 0 comes back. That is neither ERROR nor any of
                        // the four STATE_ constants, so the broadcast changes nothing.
                        int blueTooth_state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                        if (blueTooth_state != BluetoothAdapter.ERROR) {
                            // STATE_OFF empties the list and resets only
                            // StaticVariable.isConnected, leaving the name and address as they
                            // were. STATE_ON starts a new scan. The two in-between states are only
                            // logged.
                            switch (blueTooth_state) {
                                //蓝牙已经关闭
                                case BluetoothAdapter.STATE_OFF:
                                    Logger.i("\u84dd\u7259\u5df2\u7ecf\u5173\u95ed");
                                    //清空数据
                                    mAdapter.clear();
                                    //设置当前连接蓝牙为空
                                    StaticVariable.isConnected = false;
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
                        // Disconnects are received but change neither the list nor StaticVariable.
                        break;
                }
            }
        }
    }

    private void searchBluetooth() {
        // Results arrive through blePeripheralFound in the callbacks set in setCallBacks.
        fscBleCentralApi.startScan();
    }

    public void connectDevice(String address){
        // The outcome arrives later through blePeripheralConnected; nothing is returned here.
        fscBleCentralApi.connect(address);
    }

    /**
     * 检测列表中是否已有重复的设备,有则不添加，无则添加到列表中
     *
     * @param device 蓝牙设备信息
     */
    void addBlueToothDevice(DeviceBluetooth device) {
        // ButterKnife's unbind sets recyclerView to null, so this check drops any scan result that
        // arrives after the bindings are cleared.
        if (recyclerView == null || device == null) {
            return;
        }
        boolean isExist = false;
        // Linear search by MAC address. With 5 devices listed and a match at index 2, the loop
        // stops at i = 2 and nothing is added; with no match, all 5 are compared and the device is
        // appended.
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
        super.onDestroyView();
    }

}
