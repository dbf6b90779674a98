/*
 * Callback reporting a Bluetooth on/off switch change as an integer status.
 */
package cn.dranoro.ebike.tool.listener;

public interface OnBleSwitchChangeListener {
    /*蓝牙开关状态改变调用*/
    void onBleSwitchChange(int status);

}
