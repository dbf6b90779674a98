/*
 * Callback that delivers BLE notification data as an int array.
 */
package cn.dranoro.ebike.tool.listener;

public interface OnGetBleNotifyInfoListener {

    //获取ble数据
    void onGetNotifyInfo(int[] ble_notify);
}
