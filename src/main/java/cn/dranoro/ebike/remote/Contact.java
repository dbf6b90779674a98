/*
 * Constants for the bluetooth link: string keys named as broadcast actions, one extra key, a scan
 * period, and the UUID strings of one service and its two characteristics.
 */
package cn.dranoro.ebike.remote;

/**
 * 常量的管理
 *
 */
public class Contact {

    public static final int SCAN_PERIOD = 2000;

    public static final String DEVICE_DOES_NOT_SUPPORT_UART = "com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART";

    //--------------------DEVICE_CONNECT-----------------------------
    public static final String ACTION_GATT_CONNECTED = "com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED";


    //************************连接的时候*********************************
    public static final String ACTION_GATT_CONNECTED_FAILED = "com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED_FAILED";

    //----------------------DEVICE_SERVICE---------------------------
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "com.nordicsemi.nrfUART.EXTRA_DATA";

    //------------------DEVICE_RSSI----------------------------------------------------
    public static final String ACTION_GET_RSSI = "com.nordicsemi.nrfUART.DEVICE_GET_RSSI";

    //************************搜索的时候*********************************
    public static final String ACTION_FIND_DONTFIND = "com.nordicsemi.nrfUART.ACTION_FIND_DONTFIND";

    //-------------------------------UUID------------------------------------
    public static final String RX_SERVICE_UUID = "0000f001-0000-1000-8000-00805f9b34fb";
    /**
     * BluetoothService writes the settings frame to this characteristic and subscribes to
     * RX_CHAR_UUID for incoming data; it looks both up under RX_SERVICE_UUID.
     */
    public static final String TX_CHAR_UUID = "0000f002-0000-1000-8000-00805f9b34fb";
    public static final String RX_CHAR_UUID = "0000f003-0000-1000-8000-00805f9b34fb";

}
