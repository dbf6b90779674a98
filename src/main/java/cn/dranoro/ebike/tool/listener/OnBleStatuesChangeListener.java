/*
 * Callback reporting a BLE status change as a string value.
 */
package cn.dranoro.ebike.tool.listener;

public interface OnBleStatuesChangeListener {

    void onBleStatuesChange(String ble_statue);
}
