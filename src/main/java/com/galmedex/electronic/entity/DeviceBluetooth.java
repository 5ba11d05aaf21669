/*
 * Immutable pair of a Bluetooth device's display name and MAC address, set once in the constructor
 * and read through getters.
 */
package com.galmedex.electronic.entity;

/**
 * 列表中的蓝牙设备
 */
public class DeviceBluetooth {

    private final String name;
    private final String macAddress;

    public DeviceBluetooth(String name, String macAddress) {
        this.name = name;
        this.macAddress = macAddress;
    }

    public String getName() {
        return name;
    }

    public String getMacAddress() {
        return macAddress;
    }
}
