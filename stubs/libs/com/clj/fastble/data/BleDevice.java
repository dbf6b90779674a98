// Stand-in for the BLE library com.clj.fastble (not served): a small working replacement over
// Android's BLE API. This file: a device found by a scan.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

/** A scanned BLE device; connect, write, notify and disconnect take it. */
public class BleDevice {

    private final BluetoothDevice device;

    public BleDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    @Override
    public String toString() {
        return "BleDevice{" + (device == null ? null : device.getAddress()) + "}";
    }
}
