// Stand-in for the BLE library com.clj.fastble (not served): a small working replacement over
// Android's BLE API. This file: the write callback (called on the main thread).
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {

    /** The data went out in one packet: current = total = 1, justWrite = the bytes written. */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
