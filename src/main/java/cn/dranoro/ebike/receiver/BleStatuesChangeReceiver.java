/*
 * Receiver that passes the action string of every broadcast it gets to a listener.
 * makeGattUpdateIntentFilter builds a filter for eight Contact actions, covering GATT connect,
 * failure, disconnect, service discovery, data, UART support, RSSI and the find result. The caller
 * registers this receiver with that filter.
 */
package cn.dranoro.ebike.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.dranoro.ebike.remote.Contact;
import cn.dranoro.ebike.tool.listener.OnBleStatuesChangeListener;

public class BleStatuesChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "BleChangeReceiver";

    OnBleStatuesChangeListener onBleStatuesChangeListener;

    public BleStatuesChangeReceiver(OnBleStatuesChangeListener onBleStatuesChangeListener) {
        this.onBleStatuesChangeListener = onBleStatuesChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // No filtering happens here, so the listener sees whatever actions the registration filter
        // lets through.
        onBleStatuesChangeListener.onBleStatuesChange(action);
    }


    /**
     * A new filter on each call, holding exactly the eight actions below.
     */
    public static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Contact.ACTION_GATT_CONNECTED);
        intentFilter.addAction(Contact.ACTION_GATT_CONNECTED_FAILED);
        intentFilter.addAction(Contact.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(Contact.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(Contact.ACTION_FIND_DONTFIND);
        intentFilter.addAction(Contact.ACTION_DATA_AVAILABLE);
        intentFilter.addAction(Contact.DEVICE_DOES_NOT_SUPPORT_UART);
        intentFilter.addAction(Contact.ACTION_GET_RSSI);
        return intentFilter;
    }
}
