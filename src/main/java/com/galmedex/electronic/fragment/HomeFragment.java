/*
 * Shows live readings from a Bluetooth LE scale or tape measure and lets the user print the last
 * recorded values. initViews creates the shared handler and the printer manager, which onResume
 * then uses to refresh connection labels and, through setCallBacks, to install a packet callback.
 * That callback reads the state byte of each packet, decodes hex tokens into a weight or into
 * dimensions, and posts every view change through the handler. The *LastSum and
 * tapMeasureLastVolume fields carry the previous value between packets, so a reading is recorded
 * only when it differs from the previous one. The three *Cost fields hold what the print button
 * sends.
 */
package com.galmedex.electronic.fragment;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.feasycom.controler.FscBleCentralApi;
import com.feasycom.controler.FscBleCentralApiImp;
import com.feasycom.controler.FscBleCentralCallbacksImp;
import com.galmedex.electronic.R;
import com.galmedex.electronic.activity.MainActivity;
import com.galmedex.electronic.core.BaseFragment;
import com.galmedex.electronic.entity.Scale;
import com.galmedex.electronic.entity.StaticVariable;
import com.galmedex.electronic.manager.PrintfManager;
import com.galmedex.electronic.utils.LocalManageUtil;
import com.galmedex.electronic.utils.RadixChangeUtil;
import com.galmedex.electronic.utils.Utils;
import com.printf.manager.BluetoothManager;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Page(anim = CoreAnim.none)
public class HomeFragment extends BaseFragment {

    static final String TAG = HomeFragment.class.getSimpleName();

    @BindView(R.id.tv_current_elect_scale_device)
    TextView tv_current_elect_scale_device;
    @BindView(R.id.tv_current_elect_scale_device_en)
    TextView tv_current_elect_scale_device_en;
    @BindView(R.id.tv_liveViewText)
    TextView tv_liveViewText;
    @BindView(R.id.tv_deviceType)
    TextView tv_deviceType;
    @BindView(R.id.tv_deviceType_en)
    TextView tv_deviceType_en;
    @BindView(R.id.tv_calculateResult)
    TextView tv_calculateResult;
    @BindView(R.id.tv_calculateResult_en)
    TextView tv_calculateResult_en;
    @BindView(R.id.platformScaleValue)
    TextView platformScaleValue;
    @BindView(R.id.platformScaleValueTime)
    TextView platformScaleValueTime;
    @BindView(R.id.hookScaleValue)
    TextView hookScaleValue;
    @BindView(R.id.hookScaleValueTime)
    TextView hookScaleValueTime;
    @BindView(R.id.tapeMeasureLength)
    TextView tv_length;
    @BindView(R.id.tapeMeasureWidth)
    TextView tv_width;
    @BindView(R.id.tapeMeasureHeight)
    TextView tv_height;
    @BindView(R.id.tapeMeasureVolume)
    TextView tapeMeasureVolume;
    @BindView(R.id.tapeMeasureValueTime)
    TextView tapeMeasureValueTime;

    @BindView(R.id.iv_printer_device_list)
    ImageView iv_printer_device_list;

    /**
     * Set false by weight packets (states 0..31) and true by tape-measure packets (states 32..33).
     */
    public boolean isShow = false;
    /**
     * Previous total weight from hook and platform packets; a steady reading is recorded only when
     * the new total is above this value. Both start at 0.00, so the first positive steady total is
     * recorded.
     */
    double hookScaleValueLastSum = 0.00;
    double platFormScaleValueLastSum = 0.00;

    /**
     * Volume in m³ from the previous tape packet; a steady reading is recorded only when its
     * volume differs from this.
     */
    double tapMeasureLastVolume = 0.00;

    /**
     * Last recorded values sent to the printer. Each stays 0.00 until a reading is recorded, and
     * then prints as "0.0".
     */
    double platFormScaleCost = 0.00;
    double hookScaleCost = 0.00;
    double tapMeasureCost = 0.00;

    FscBleCentralApi fscBleCentralApi;

    /**
     * Static, so it is shared by all instances and replaced by each initViews; the packet callback
     * posts to whichever handler is current.
     */
    public static Handler handler;

    @BindView(R.id.rl_print)
    RelativeLayout rl_print;

    BluetoothManager bluetoothManager;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initViews() {
        // Handler() binds to the looper of the calling thread, so updates posted by the packet
        // callback run on the thread that ran initViews. This must run before onResume, which uses
        // bluetoothManager directly and the handler through the callback.
        handler = new Handler();
        bluetoothManager = BluetoothManager.getInstance(getContext());
        if (StaticVariable.isConnected) {
            tv_current_elect_scale_device.setText(StaticVariable.BluetoothName);
            tv_current_elect_scale_device_en.setText("Connected");
        } else {
            tv_current_elect_scale_device.setText("未连接");
            tv_current_elect_scale_device_en.setText("Not connected");
        }
        // This icon reflects the printer connection, which is tracked apart from the scale
        // connection flag above.
        if (bluetoothManager.isConnect()) {
            iv_printer_device_list.setImageResource(R.mipmap.ic_connect_devices_true);
        } else {
            iv_printer_device_list.setImageResource(R.mipmap.ic_connect_devices_false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume fetches the API, calls initialize and installs a fresh callback object.
        setCallBacks();
        // Recomputed on every resume because the connection can change on the list pages this
        // fragment opens.
        if (StaticVariable.isConnected) {
            tv_current_elect_scale_device.setText(StaticVariable.BluetoothName);
            tv_current_elect_scale_device_en.setText("Connected");
        } else {
            tv_current_elect_scale_device.setText("未连接");
            tv_current_elect_scale_device_en.setText("Not connected");
        }
        if (bluetoothManager.isConnect()) {
            iv_printer_device_list.setImageResource(R.mipmap.ic_connect_devices_true);
        } else {
            iv_printer_device_list.setImageResource(R.mipmap.ic_connect_devices_false);
        }

    }


    @SingleClick
    @OnClick({R.id.rl_current_elect_scale_device, R.id.iv_printer_device_list, R.id.rl_print})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.rl_current_elect_scale_device) {
            openNewPage(BluetoothListFragment.class);
        } else if (view.getId() == R.id.iv_printer_device_list) {
            openNewPage(BluetoothPrinterListFragment.class);
        } else if (view.getId() == R.id.rl_print) {
            // Without a printer connection the print row opens the printer list instead, so
            // printing is only attempted while connected.
            if (!bluetoothManager.isConnect()) {
                openNewPage(BluetoothPrinterListFragment.class);
            } else {
                // Entries 0, 1 and 2 pair the platform, hook and tape values with their time
                // labels; platFormScaleCost + "" turns 12.5 into "12.5".
                List<Scale> printDatalist = new ArrayList<>();
                printDatalist.add(new Scale(0, platFormScaleCost + "", platformScaleValueTime.getText().toString()));
                printDatalist.add(new Scale(1, hookScaleCost + "", hookScaleValueTime.getText().toString()));
                printDatalist.add(new Scale(2, tapMeasureCost + "", tapeMeasureValueTime.getText().toString()));
                PrintfManager.getInstance(getContext()).printf(printDatalist);
            }
        }
    }

    /**
     * Called from onResume.
     */
    private void setCallBacks() {
        fscBleCentralApi = FscBleCentralApiImp.getInstance(getContext());
        fscBleCentralApi.initialize();
        fscBleCentralApi.setCallbacks(new FscBleCentralCallbacksImp() {

            @Override
            public void packetReceived(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String address, String hex, byte[] data, String uuid) {
                Log.e(TAG, "16进制数据：" + hex);
                String type = "";
                String typeEn = "";
                // data[2] is read as a signed byte, so raw values 128..255 become negative and
                // match no branch below. In that case only the device-type labels change, to
                // empty.
                int state = data[2];
                // hex is the bytes as hex tokens separated by whitespace. Every branch reads tokens
                // up to index 10, so a packet needs at least 11 bytes.
                String[] split = hex.split("\\s+");
                if (state >= 0 && state <= 15) {
                    isShow = false;
                    // Bytes 3..6 are joined with the highest index first, as a little-endian
                    // 32-bit value: tokens "10 27 00 00" at 3..6 give liveHex "00002710". The
                    // total uses bytes 7..10 the same way.
                    String liveHex = split[6] + split[5] + split[4] + split[3];
                    String totalHex = split[10] + split[9] + split[8] + split[7];

                    // Only 0, 1 and 15 get a label; other states in 0..15 leave the device type
                    // blank.
                    switch (state) {
                        case 0:
                            type = "台秤（不稳定态）";
                            typeEn = "Scales(Unstable state)";


                            break;
                        case 1:
                            type = "台秤（稳定态）";
                            typeEn = "Scales(Steady state)";

                            break;
                        case 15:
                            type = "台秤（超载）";
                            typeEn = "Scales(Overload)";

                            break;
                    }

                    // Decoded on the callback's thread; the lambda below captures these strings.
                    String liveValue = RadixChangeUtil.hexToTen(liveHex);
                    String totalValue = RadixChangeUtil.hexToTen(totalHex);
                    handler.post(() -> {
                        // Only the steady state (1) can record a reading. Example: last total 2.5
                        // and new total 4.0 give cost 1.5, so liveValue is shown and stored as
                        // platFormScaleCost; the difference itself is only tested for its sign.
                        if (state == 1) {
                            if (platFormScaleValueLastSum != Double.parseDouble(totalValue)) {
                                double cost = Double.parseDouble(totalValue) - platFormScaleValueLastSum;
                                // A drop records nothing, but the updates below still run.
                                if (cost > 0) {
                                    platformScaleValue.setText(liveValue);
                                    platFormScaleCost = Double.parseDouble(liveValue);

                                    platformScaleValueTime.setText(Utils.getCurrentTime());
                                }
                            }
                        }
                        tv_liveViewText.setText(RadixChangeUtil.hexToTen(liveHex));
                        tv_calculateResult.setText("总重量：" + totalValue + "kg");
                        tv_calculateResult_en.setText("Total weight：" + totalValue + "kg");
                        // Runs for every platform packet, unstable ones and drops included, so the
                        // next comparison is always against the latest total.
                        platFormScaleValueLastSum = Double.parseDouble(totalValue);

                    });

                } else if (state >= 16 && state <= 31) {
                    isShow = false;
                    String liveHex = split[6] + split[5] + split[4] + split[3];
                    String totalHex = split[10] + split[9] + split[8] + split[7];

                    // As in the platform branch, only 16, 17 and 31 get labels.
                    switch (state) {
                        case 16:
                            type = "钩秤（不稳定态）";
                            typeEn = "Hook Scale(Unstable state)";
                            break;
                        case 17:
                            type = "钩秤（稳定态）";
                            typeEn = "Hook Scale(Steady state)";

                            break;
                        case 31:
                            type = "钩秤（超载）";
                            typeEn = "Hook Scale(Overload)";

                            break;
                    }
                    String totalValue = RadixChangeUtil.hexToTen(totalHex);
                    String liveValue = RadixChangeUtil.hexToTen(liveHex);


                    handler.post(() -> {


                        tv_liveViewText.setText(RadixChangeUtil.hexToTen(liveHex));
                        tv_calculateResult.setText("总重量：" + totalValue + "kg");
                        tv_calculateResult_en.setText("Total weight：" + totalValue + "kg");
                        // Unlike the platform branch, the returns below skip the lastSum update.
                        // Example: with last 10, a new total of 6 returns and 10 stays the
                        // reference; a later 8 is also ignored, and only a total above 10 is
                        // recorded.
                        if (state == 17) {
                            if (hookScaleValueLastSum == Double.parseDouble(totalValue)) {
                                return;
                            }
                            double cost = Double.parseDouble(totalValue) - hookScaleValueLastSum;
                            if (cost <= 0) {
                                return;
                            }
                            hookScaleValue.setText(liveValue);
                            hookScaleCost = Double.parseDouble(liveValue);
                            hookScaleValueTime.setText(Utils.getCurrentTime());
                        }


                        // Reached for unstable and overload packets, and after a recorded steady
                        // reading.
                        hookScaleValueLastSum = Double.parseDouble(totalValue);
                    });

                } else if (state >= 32 && state <= 33) {
                    isShow = true;
                    // Tape values are 16-bit, again highest byte first: tokens F4 at 5 and 01 at 6
                    // give lengthHex "01F4", which is 500.
                    String liveHex = split[4] + split[3];
                    String lengthHex = split[6] + split[5];
                    String widthHex = split[8] + split[7];
                    String heightHex = split[10] + split[9];
                    switch (state) {
                        case 32:
                            type = "卷尺（稳定态）";
                            typeEn = "Tape measure(Steady state)";

                            break;
                        case 33:
                            type = "卷尺（不稳定态）";
                            typeEn = "Tape measure(Unstable state)";
                            break;
                    }
                    // Each raw value is in tenths of a centimetre: 500 × 0.1 = 50.0 cm. Formatting
                    // to two decimals and parsing back trims float noise, so 3 × 0.1 =
                    // 0.30000000000000004 becomes 0.3; Locale.US keeps a dot as the decimal point
                    // so parseDouble accepts it.
                    double length = Double.parseDouble(String.format(Locale.US, "%.2f", Integer.parseInt(lengthHex, 16) * 0.1));
                    double width = Double.parseDouble(String.format(Locale.US, "%.2f", Integer.parseInt(widthHex, 16) * 0.1));
                    double height = Double.parseDouble(String.format(Locale.US, "%.2f", Integer.parseInt(heightHex, 16) * 0.1));
                    // Centimetres become metres before multiplying: 50, 40 and 30 cm give 0.5 ×
                    // 0.4 × 0.3 = 0.06 m³, rounded to three decimals.
                    double volumes = Double.parseDouble(String.format(Locale.US, "%.3f", length * 0.01 * width * 0.01 * height * 0.01));
                    handler.post(() -> {

                        // The live value is parsed directly here: tokens E8 at 3 and 03 at 4 give
                        // "03E8", shown as 1000.
                        tv_liveViewText.setText(String.valueOf(Integer.parseInt(liveHex, 16)));
                        tv_length.setText("长/length：" + length + "cm");
                        tv_width.setText("宽/width：" + width + "cm");
                        tv_height.setText("高/height：" + height + "cm");
                        tv_calculateResult.setText("总体积：" + volumes + "m³");
                        tv_calculateResult_en.setText("Total volume：" + volumes + "m³");
                        // Only a steady packet (32) with a nonzero height records a volume, and
                        // only when it differs from the previous packet's volume.
                        if (state == 32 && height > 0) {
                            // 计算体积
                            if (tapMeasureLastVolume != volumes) {
                                tapeMeasureVolume.setText("体积/volume：" + volumes + "m³");
                                tapMeasureCost = volumes;
                                tapeMeasureValueTime.setText(Utils.getCurrentTime());
                            }
                        }
                        // Updated for every tape packet, so a volume repeated across steady
                        // packets is recorded once.
                        tapMeasureLastVolume = volumes;
                    });

                }
                // Effectively final copies for the lambda. When state matched no case, both labels
                // are posted empty.
                String finalType = type;
                String finalTypeEn = typeEn;
                handler.post(() -> {
                    tv_deviceType.setText(finalType);
                    tv_deviceType_en.setText(finalTypeEn);
                });
            }

        });
    }

    /**
     * Saves the chosen language type, then restarts MainActivity through its reStart helper.
     */
    private void selectLanguage(int type) {
        LocalManageUtil.saveSelectLanguage(getContext(), type);
        MainActivity.reStart(getContext());
    }
}
