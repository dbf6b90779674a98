// Stand-in for the BLE library com.clj.fastble (not served): a small working replacement over
// Android's BLE API. This file: the notification callback (called on the main thread).
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {

    /** The CCCD descriptor was written: notifications are on. */
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    /** One notification's value. */
    public abstract void onCharacteristicChanged(byte[] data);
}
