/*
 * Shows live hook-scale readings that arrive as BLE packets. On each resume, setCallBacks
 * initializes the BLE central API and installs a packet callback. That callback keeps packets
 * whose byte 2 is 16..31, maps that byte to a status label, rebuilds two four-byte weights from
 * the hex tokens and posts the view updates through the static handler. onDestroy detaches the
 * callback and drops any pending posts.
 */
package com.galmedex.electronic.fragment;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import butterknife.BindView;

import com.feasycom.controler.FscBleCentralApi;
import com.feasycom.controler.FscBleCentralApiImp;
import com.feasycom.controler.FscBleCentralCallbacksImp;
import com.galmedex.electronic.R;
import com.galmedex.electronic.core.BaseFragment;
import com.galmedex.electronic.utils.RadixChangeUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

import java.util.Arrays;

@Page(anim = CoreAnim.slide)
public class HookScaleFragment extends BaseFragment {

    static final String TAG = HookScaleFragment.class.getSimpleName();
    /**
     * Static, so all instances share one handler and each initViews call replaces it. It uses the
     * looper of the thread that created it.
     */
    public static Handler handler;
    @BindView(R.id.hook_scale_state)
    SuperTextView hookScaleState;
    @BindView(R.id.realtime_hook_scale_data)
    SuperTextView realtimeHookScaleData;
    @BindView(R.id.hook_sum_data)
    SuperTextView hookSumData;
    /**
     * Set on the first resume; onDestroy dereferences it, so it must be assigned by then.
     */
    FscBleCentralApi fscBleCentralApi;

    @Override
    protected void initViews() {
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the API from calling this page's packet handler after destruction.
        fscBleCentralApi.setCallbacks(null);
        // A null token drops every pending post, so no queued update reaches the views afterwards.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        setCallBacks();
    }

    private void setCallBacks() {
        fscBleCentralApi = FscBleCentralApiImp.getInstance(getContext());
        fscBleCentralApi.initialize();
        fscBleCentralApi.setCallbacks(new FscBleCentralCallbacksImp() {
            @Override
            public void packetReceived(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String address, String hex, byte[] data, String uuid) {

                // Arrays.toString prints signed decimals, so byte 0xFF logs as -1.
                Log.e(TAG, "16进制数据：" + Arrays.toString(data));

                // hex is split into whitespace-separated hex byte tokens. Only a hook scale
                // packet, with its 11 tokens, is indexed below.
                String[] s = hex.split("\\s+");

                // Assigned once in each switch branch, which keeps it effectively final so the
                // posted lambda can capture it.
                String txt;

                // Byte 2 is the state; 16..31 marks a hook scale packet
                if(data[2] >= 16 && data[2] <= 31){
                    // Bytes 3-6 and 7-10 hold the realtime and total weight, lowest byte first
                    String realtimeScaleData = s[6] + s[5] + s[4] + s[3];
                    // Example: tokens 3..6 of 10 27 00 00 join as 00002710, most significant byte
                    // first.
                    String scaleSumData = s[10] + s[9] + s[8] + s[7];
                    // Matches the byte's decimal text, so 17, 16 and 31 are 0x11, 0x10 and 0x1F.
                    // Other in-range values, such as 20, get the default label.
                    switch (Byte.toString(data[2])){
                        case "17":
                            txt = "稳定态";
                            break;
                        case "16":
                            txt = "不稳定态";
                            break;
                        case "31":
                            txt = "超载";
                            break;
                        default:
                            txt = "未知";
                    }

                    // Moves the view writes onto the handler's looper rather than the thread that
                    // delivered the packet.
                    handler.post(() -> {
                        hookScaleState.setRightString(txt);
                        realtimeHookScaleData.setRightString(RadixChangeUtil.hexToTen(realtimeScaleData) + "kg");
                        hookSumData.setRightString(RadixChangeUtil.hexToTen(scaleSumData) + "kg");
                    });
                }
            }
        });
    }

    @Override
    protected TitleBar initTitle() {
        return TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), ResUtils.getString(R.string.hook_scale), view -> popToBack());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hook_scale;
    }
}
