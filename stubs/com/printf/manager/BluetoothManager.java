// Stand-in for the receipt printer's Bluetooth SDK (com.printf.manager, not served), working
// through android.bluetooth: classic discovery, pairing, an RFCOMM connection on the serial-port
// UUID and writes to it. Connection results reach the callbacks on the main thread.
package com.printf.manager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothManager {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static BluetoothManager sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<ConnectResultCallBack> mConnectResultCallBacks = new ArrayList<>();
    private final List<ScanBlueCallBack> mScanBlueCallBacks = new ArrayList<>();
    private BluetoothDevice mCurrentDevice;
    private BluetoothDevice mPairingDevice;
    private BluetoothSocket mSocket;

    private BluetoothManager(Context context) {
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(mReceiver, filter);
    }

    public static synchronized BluetoothManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BluetoothManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void addConnectResultCallBack(ConnectResultCallBack callBack) {
        mConnectResultCallBacks.add(callBack);
    }

    public void addScanBlueCallBack(ScanBlueCallBack callBack) {
        mScanBlueCallBacks.add(callBack);
    }

    public void removeConnectResultCallBack(ConnectResultCallBack callBack) {
        mConnectResultCallBacks.remove(callBack);
    }

    public void removeScanBlueCallBack(ScanBlueCallBack callBack) {
        mScanBlueCallBacks.remove(callBack);
    }

    public BluetoothDevice getCurrentDevice() {
        return mCurrentDevice;
    }

    public void setCurrentDevice(BluetoothDevice device) {
        mCurrentDevice = device;
    }

    /**
     * @return true while a current device is set and its socket is connected
     */
    public boolean isConnect() {
        return mCurrentDevice != null && mSocket != null && mSocket.isConnected();
    }

    /**
     * Starts classic discovery; each device found reaches the scan callbacks through the receiver
     * registered on the application, so the search outlives the activity that started it.
     */
    public void beginSearch(Activity activity) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        adapter.startDiscovery();
    }

    /**
     * Connects at once to a bonded device; any other is bonded first and connected once bonded.
     */
    public void pairBluetooth(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.cancelDiscovery();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            connect(device);
        } else if (device.createBond()) {
            mPairingDevice = device;
        } else {
            notifyResult(callBack -> callBack.fail(device));
        }
    }

    private void connect(BluetoothDevice device) {
        new Thread(() -> {
            BluetoothSocket socket = null;
            try {
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
                mSocket = socket;
                notifyResult(callBack -> callBack.success(device));
            } catch (IOException e) {
                closeQuietly(socket);
                notifyResult(callBack -> callBack.fail(device));
            }
        }).start();
    }

    public void write(byte[] data) throws IOException {
        OutputStream out = mSocket.getOutputStream();
        out.write(data);
        out.flush();
    }

    public void close() {
        if (mSocket != null) {
            closeQuietly(mSocket);
            mSocket = null;
            BluetoothDevice device = mCurrentDevice;
            notifyResult(callBack -> callBack.close(device));
        }
    }

    /**
     * Hands a connection result to every callback on the main thread.
     */
    private void notifyResult(Result result) {
        mMainHandler.post(() -> {
            for (ConnectResultCallBack callBack : new ArrayList<>(mConnectResultCallBacks)) {
                result.tell(callBack);
            }
        });
    }

    private interface Result {
        void tell(ConnectResultCallBack callBack);
    }

    private static void closeQuietly(BluetoothSocket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) {
                return;
            }
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothModel model = new BluetoothModel(device.getName(), device.getAddress());
                for (ScanBlueCallBack callBack : new ArrayList<>(mScanBlueCallBacks)) {
                    callBack.scanBlue(model);
                }
            } else if (device.equals(mPairingDevice)) {
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                if (state == BluetoothDevice.BOND_BONDED) {
                    mPairingDevice = null;
                    connect(device);
                } else if (state == BluetoothDevice.BOND_NONE) {
                    mPairingDevice = null;
                    notifyResult(callBack -> callBack.fail(device));
                }
            }
        }
    };

    public interface ConnectResultCallBack {
        void success(BluetoothDevice device);

        void close(BluetoothDevice device);

        void fail(BluetoothDevice device);
    }

    public interface ScanBlueCallBack {
        void scanBlue(BluetoothModel bluetoothModel);
    }

    /**
     * A device found by discovery.
     */
    public static class BluetoothModel {
        private final String bluetoothName;
        private final String bluetoothMac;

        public BluetoothModel(String bluetoothName, String bluetoothMac) {
            this.bluetoothName = bluetoothName;
            this.bluetoothMac = bluetoothMac;
        }

        public String getBluetoothName() {
            return bluetoothName;
        }

        public String getBluetoothMac() {
            return bluetoothMac;
        }
    }
}
