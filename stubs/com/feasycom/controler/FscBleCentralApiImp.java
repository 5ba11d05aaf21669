// Stand-in for the scale's BLE SDK (com.feasycom, not served), doing real BLE through
// android.bluetooth: LE scan, GATT connection, service discovery, notifications on every notifying
// characteristic, and each notification handed on to packetReceived.
package com.feasycom.controler;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.feasycom.bean.BluetoothDeviceWrapper;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

public class FscBleCentralApiImp implements FscBleCentralApi {

    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static FscBleCentralApiImp sInstance;

    private final Context mContext;
    private BluetoothAdapter mAdapter;
    private FscBleCentralCallbacksImp mCallbacks;
    private BluetoothGatt mGatt;
    private boolean mConnected;
    /**
     * GATT takes one descriptor write at a time: the next one goes when the last is written.
     */
    private final Queue<BluetoothGattDescriptor> mPendingDescriptors = new ArrayDeque<>();

    private FscBleCentralApiImp(Context context) {
        mContext = context;
    }

    public static synchronized FscBleCentralApiImp getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FscBleCentralApiImp(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public boolean initialize() {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        return mAdapter != null;
    }

    @Override
    public void setCallbacks(FscBleCentralCallbacksImp callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    public void startScan() {
        BluetoothLeScanner scanner = mAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.startScan(mScanCallback);
        }
    }

    @Override
    public void stopScan() {
        BluetoothLeScanner scanner = mAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(mScanCallback);
        }
    }

    @Override
    public void connect(String address) {
        if (mGatt != null) {
            mGatt.close();
        }
        mGatt = mAdapter.getRemoteDevice(address).connectGatt(mContext, false, mGattCallback);
    }

    @Override
    public boolean isConnected() {
        return mConnected;
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (mCallbacks != null) {
                mCallbacks.blePeripheralFound(new BluetoothDeviceWrapper(result.getDevice()), result.getRssi(),
                        result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
            }
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mConnected = true;
                if (mCallbacks != null) {
                    mCallbacks.blePeripheralConnected(gatt, gatt.getDevice());
                }
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mConnected = false;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mPendingDescriptors.clear();
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                            && gatt.setCharacteristicNotification(characteristic, true)
                            && characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG) != null) {
                        mPendingDescriptors.add(characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG));
                    }
                }
            }
            writeNextDescriptor(gatt);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            writeNextDescriptor(gatt);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            StringBuilder hex = new StringBuilder();
            for (byte b : value) {
                hex.append(hex.length() == 0 ? "" : " ").append(String.format("%02X", b));
            }
            if (mCallbacks != null) {
                mCallbacks.packetReceived(gatt, gatt.getDevice(), characteristic.getService(), characteristic,
                        gatt.getDevice().getAddress(), hex.toString(), value, characteristic.getUuid().toString());
            }
        }
    };

    private void writeNextDescriptor(BluetoothGatt gatt) {
        BluetoothGattDescriptor descriptor = mPendingDescriptors.poll();
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }
}
