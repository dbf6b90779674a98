/*
 * Callback for each scanned BLE device with its RSSI and advertisement bytes.
 */
package cn.dranoro.ebike.tool.listener;

import android.bluetooth.BluetoothDevice;

public interface OnBleScanListener {
    void onBleScan(BluetoothDevice device, int rssi, byte[] scanRecord);
}
