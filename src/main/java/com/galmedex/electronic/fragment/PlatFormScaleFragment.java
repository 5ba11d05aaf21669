/*
 * Shows live platform-scale readings carried in BLE packets and prepares a list view. initViews
 * creates the handler and attaches an adapter to the recycler view. On each resume, setCallBacks
 * initializes the BLE central API and installs a callback that keeps packets whose signed byte 2
 * is 0..15, so 0x80..0xFF, being negative, are skipped. For a kept packet it maps the hex token of
 * that byte to a status label, rebuilds two four-byte weights and posts the updates through the
 * static handler. onDestroy detaches the callback and drops queued posts.
 */
package com.galmedex.electronic.fragment;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.feasycom.controler.FscBleCentralApi;
import com.feasycom.controler.FscBleCentralApiImp;
import com.feasycom.controler.FscBleCentralCallbacksImp;
import com.galmedex.electronic.R;
import com.galmedex.electronic.adapter.PlatFormScaleRecyclerAdapter;
import com.galmedex.electronic.core.BaseFragment;
import com.galmedex.electronic.entity.Scale;
import com.galmedex.electronic.utils.RadixChangeUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

import java.util.ArrayList;
import java.util.List;

@Page(anim = CoreAnim.slide)
public class PlatFormScaleFragment extends BaseFragment {

    static final String TAG = PlatFormScaleFragment.class.getSimpleName();
    /**
     * Static, so all instances share it and each initViews call replaces it. It is created on the
     * thread running initViews.
     */
    public static Handler handler;
    @BindView(R.id.platform_scale_state)
    SuperTextView platformScaleState;
    @BindView(R.id.realtime_platform_scale_data)
    SuperTextView realtimePlatformScaleData;
    @BindView(R.id.platform_sum_data)
    SuperTextView platformSumData;
    @BindView(R.id.platform_scale_recycler_view)
    RecyclerView platformScaleRecyclerView;
    /**
     * Assigned in setCallBacks; onDestroy needs it set, so a resume must come before destruction.
     */
    FscBleCentralApi fscBleCentralApi;
    List<Scale> dataList;

    @Override
    protected void initViews() {
        handler = new Handler();
        WidgetUtils.initRecyclerView(platformScaleRecyclerView);
        dataList = new ArrayList<>();
        // The adapter is built without arguments and attached to the prepared recycler view.
        PlatFormScaleRecyclerAdapter adapter = new PlatFormScaleRecyclerAdapter();
        platformScaleRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        setCallBacks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops packets from reaching this destroyed page.
        fscBleCentralApi.setCallbacks(null);
        // A null token removes every queued update, so none touches the views after destruction.
        handler.removeCallbacksAndMessages(null);
    }


    private void setCallBacks() {
        fscBleCentralApi = FscBleCentralApiImp.getInstance(getContext());
        fscBleCentralApi.initialize();
        fscBleCentralApi.setCallbacks(new FscBleCentralCallbacksImp() {
            @Override
            public void packetReceived(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String address, String hex, byte[] data, String uuid) {

                Log.e(TAG, "16进制数据：" + hex);

                // hex is split into whitespace-separated hex byte tokens. Only a platform
                // scale packet, with its 11 tokens, is indexed below.
                String[] s = hex.split("\\s+");

                // Gets exactly one value per switch branch, so it stays effectively final for the
                // lambda.
                String txt;

                // Byte 2 is the state; 0..15 marks a platform scale packet
                if(data[2] >= 0 && data[2] <= 15){
                    // Bytes 3-6 and 7-10 hold the realtime and total weight, lowest byte first
                    String realtimeScaleData = s[6] + s[5] + s[4] + s[3];
                    // Example: tokens 7..10 of E8 03 00 00 become 000003E8, highest byte first.
                    String scaleSumData = s[10] + s[9] + s[8] + s[7];

                    // Compares the token text exactly, so 01, 00 and 0F pick the first three
                    // labels. Any other token, for example 05, gets the default.
                    switch (s[2]){
                        case "01":
                            txt = "稳定态";
                            break;
                        case "00":
                            txt = "不稳定态";
                            break;
                        case "0F":
                            txt = "超载";
                            break;
                        default:
                            txt = "未知";
                    }

                    // Runs the three view writes on the handler's looper instead of the thread
                    // that delivered the packet.
                    handler.post(() -> {
                        platformScaleState.setRightString(txt);
                        // hexToTen converts the eight-digit hex string before kg is appended.
                        realtimePlatformScaleData.setRightString(RadixChangeUtil.hexToTen(realtimeScaleData) + "kg");
                        platformSumData.setRightString(RadixChangeUtil.hexToTen(scaleSumData) + "kg");
                    });
                }
            }
        });

    }


    @Override
    protected TitleBar initTitle() {
        // The title bar's back action pops this page.
        return TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), ResUtils.getString(R.string.platform_scale), view -> popToBack());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_scale;
    }
}
