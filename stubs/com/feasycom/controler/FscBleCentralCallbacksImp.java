// Stand-in for the scale's BLE SDK (com.feasycom, not served): the events, each doing nothing until
// a page overrides it.
package com.feasycom.controler;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.feasycom.bean.BluetoothDeviceWrapper;

public class FscBleCentralCallbacksImp {

    public void blePeripheralFound(BluetoothDeviceWrapper device, int rssi, byte[] scanRecord) {
    }

    public void blePeripheralConnected(BluetoothGatt gatt, BluetoothDevice device) {
    }

    /**
     * @param address  the device's MAC address
     * @param hex      the bytes as upper-case two-digit hex separated by single spaces
     * @param data     the bytes of the notification
     * @param uuid     the characteristic's UUID
     */
    public void packetReceived(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String address, String hex, byte[] data, String uuid) {
    }
}
