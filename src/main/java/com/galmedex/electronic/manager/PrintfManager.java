/*
 * Turns a list of readings into a plain-text receipt and writes it, after a printer reset command,
 * to the Bluetooth connection held by BluetoothManager. One instance is kept for the whole
 * process. It holds only the application context, so an activity passed to getInstance is not
 * retained.
 */
package com.galmedex.electronic.manager;

import android.content.Context;
import android.util.Log;

import com.galmedex.electronic.entity.Scale;
import com.printf.manager.BluetoothManager;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

/**
 * 打印管理：把记录排成小票，发给已连接的蓝牙打印机
 */
public class PrintfManager {

    private static final String TAG = "PrintfManager";
    /**
     * 中文小票打印机按GBK读文字
     */
    private static final Charset GBK = Charset.forName("GBK");
    /**
     * ESC @：初始化打印机
     */
    private static final byte[] INIT = {0x1B, 0x40};
    /**
     * 按记录类型（0 台秤，1 钩秤，2 卷尺）排列的名称和单位
     */
    private static final String[] NAMES = {"台秤/Platform scale", "钩秤/Hook scale", "卷尺/Tape measure"};
    /**
     * Indexed by the same type code as NAMES, so both arrays must keep the same length and order.
     */
    private static final String[] UNITS = {"kg", "kg", "m3"};

    private static PrintfManager sInstance;

    private final Context mContext;

    private PrintfManager(Context context) {
        mContext = context;
    }

    public static synchronized PrintfManager getInstance(Context context) {
        if (sInstance == null) {
            // The application context outlives any activity that is passed in.
            sInstance = new PrintfManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * 打印每条记录的名称、数值和时间
     */
    public void printf(List<Scale> scales) {
        StringBuilder receipt = new StringBuilder("电子秤记录/Records\n--------------------------------\n");
        for (Scale scale : scales) {
            // A type outside 0 to 2 throws ArrayIndexOutOfBoundsException before anything is
            // written. For type 0, value 100.0 and time T the record reads "台秤/Platform scale", a
            // newline, then "100.0kg  T".
            receipt.append(NAMES[scale.getType()]).append("\n")
                    .append(scale.getValue()).append(UNITS[scale.getType()]).append("  ")
                    .append(scale.getTime()).append("\n");
        }
        // Trailing blank lines advance the paper past the last record.
        receipt.append("\n\n\n");
        try {
            BluetoothManager bluetoothManager = BluetoothManager.getInstance(mContext);
            // INIT goes first so that settings left from an earlier job do not affect this
            // receipt. If either write throws, the error is only logged and the caller is not
            // told.
            bluetoothManager.write(INIT);
            bluetoothManager.write(receipt.toString().getBytes(GBK));
        } catch (IOException e) {
            Log.e(TAG, "打印失败", e);
        }
    }
}
