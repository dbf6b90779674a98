// Stand-in for the BLE library com.clj.fastble (not served): a small working replacement over
// Android's BLE API. This file: the scan callback (called on the main thread).
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    /** First call of every scan; false when the scan could not start (nothing else follows). */
    public abstract void onScanStarted(boolean success);

    /** Once per device (MAC) and scan, for devices that pass the scan rule. */
    public abstract void onScanning(BleDevice bleDevice);

    /** When the timeout ends or the scan is cancelled, with every device reported. */
    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
