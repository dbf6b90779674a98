/*
 * Receiver for Bluetooth on/off changes. It reads the new adapter state from each
 * ACTION_STATE_CHANGED broadcast and passes it to a listener as an int. registerReceiver creates,
 * registers and returns the receiver, so the caller can later unregister it with the same context.
 */
package cn.dranoro.ebike.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.dranoro.ebike.tool.listener.OnBleSwitchChangeListener;

public class BleSwitchStateBroadcast extends BroadcastReceiver {

    OnBleSwitchChangeListener onBleSwitchChangeListener;

    public BleSwitchStateBroadcast(OnBleSwitchChangeListener onBleSwitchChangeListener) {
        this.onBleSwitchChangeListener = onBleSwitchChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // The state is one of BluetoothAdapter's STATE_ constants, with 0 used when the
                // extra is absent.
                int extra = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                onBleSwitchChangeListener.onBleSwitchChange(extra);
                break;
        }
    }

    public static BleSwitchStateBroadcast registerReceiver(Context context, OnBleSwitchChangeListener listener) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        BleSwitchStateBroadcast receiver = new BleSwitchStateBroadcast(listener);
        // The returned receiver must be kept, since unregistering needs this same instance.
        context.registerReceiver(receiver, filter);
        return receiver;
    }
}
