// Stand-in for the scale's BLE SDK (com.feasycom, not served): a found peripheral.
package com.feasycom.bean;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceWrapper {

    private final String name;
    private final String address;

    public BluetoothDeviceWrapper(BluetoothDevice device) {
        this.name = device.getName();
        this.address = device.getAddress();
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
