/*
 * Static fields shared across the app. BluetoothListFragment writes the connected device's name,
 * address and flag here when a connection succeeds, and it clears only the flag when Bluetooth
 * turns off. The printer fields and the request codes sit alongside them.
 */
package com.galmedex.electronic.entity;

public class StaticVariable {
    public static String BluetoothName = "";
    public static String BluetoothMacAddress = "";
    public static boolean isConnected = false;

    /**
     * 打印机蓝牙连接地址
     */
    public static String printerBluetoothMacAddress = "";
    public static String printerBluetoothName = "";
    public static boolean printerIsConnected = false;

    public static final int REQUEST_BLUETOOTH_CODE = 1;//RESULT CODE

    /**
     * BluetoothListFragment and BluetoothPrinterListFragment pass this code when asking for
     * location permission, and they check it again when the grant comes back.
     */
    public static final int GET_TARGETING_PERMISSIONS = 100;//定位权限请求码
    public static final int GET_CAMERA_PERMISSIONS = 101;//打开相机权限请求码
    public static final int SD_CARD_READ_AND_WRITE_PERMISSIONS = 102;//获取SD存储的读写权限请求码
    public static final int POSITIONING_AND_SD_CARD_READ_AND_WRITE_PERMISSIONS = 103;//获取定位和存储读写权限请求码

}
