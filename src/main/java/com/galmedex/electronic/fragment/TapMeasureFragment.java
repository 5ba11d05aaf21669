/*
 * Shows tape-measure readings received as BLE packets. On each resume, setCallBacks initializes
 * the BLE central API and installs a callback that keeps packets whose byte 2 is 32 or 33. That
 * callback rebuilds four two-byte values from the hex tokens and posts them through the static
 * handler as millimetre text. onDestroy detaches the callback and drops queued posts.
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
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

@Page(anim = CoreAnim.slide)
public class TapMeasureFragment extends BaseFragment {

    static final String TAG = TapMeasureFragment.class.getSimpleName();
    /**
     * Static, so each initViews call replaces it. It uses the looper of the thread that created
     * it.
     */
    public static Handler handler;
    @BindView(R.id.realtime_tape_measure_data)
    SuperTextView realtimeTapeMeasureData;
    @BindView(R.id.tape_measure_length)
    SuperTextView tapeMeasureLength;
    @BindView(R.id.tape_measure_width)
    SuperTextView tapeMeasureWidth;
    @BindView(R.id.tape_measure_height)
    SuperTextView tapeMeasureHeight;

    /**
     * Assigned on resume; onDestroy dereferences it.
     */
    FscBleCentralApi fscBleCentralApi;

    @Override
    protected void initViews() {
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps the API from calling this page after destruction.
        fscBleCentralApi.setCallbacks(null);
        // The null token removes every pending update, so none runs against destroyed views.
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

                Log.e(TAG, "16进制数据：" + hex);

                // hex is split into whitespace-separated hex byte tokens. Only a tape
                // measure packet, with its 11 tokens, is indexed below.
                String[] s = hex.split("\\s+");

                // Byte 2 of 32 or 33 marks a tape measure packet
                if(data[2] >= 32 && data[2] <= 33){
                    // Two-byte values, lowest byte first
                    String tapeMeasureRealTime = s[4] + s[3];
                    String lengthHex = s[6] + s[5];
                    String widthHex = s[8] + s[7];
                    // Each pair is rebuilt with the high byte first, the digit order
                    // Integer.parseInt reads.
                    String heightHex = s[10] + s[9];

                    // Both the parsing and the view writes run on the handler's looper rather than
                    // the packet thread.
                    handler.post(() -> {
                        // Example: with E8 at token 3 and 03 at token 4, the string 03E8 parses to
                        // 1000 and shows as 1000mm.
                        realtimeTapeMeasureData.setRightString(Integer.parseInt(tapeMeasureRealTime, 16) + "mm");
                        tapeMeasureLength.setRightString(Integer.parseInt(lengthHex, 16) + "mm");
                        tapeMeasureWidth.setRightString(Integer.parseInt(widthHex, 16)+ "mm");
                        tapeMeasureHeight.setRightString(Integer.parseInt(heightHex, 16) + "mm");
                    });
                }
            }
        });
    }

    @Override
    protected TitleBar initTitle() {
        // The back action in the title bar pops this page.
        return TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), ResUtils.getString(R.string.tape_measure), view -> popToBack());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tape_measure;
    }
}
