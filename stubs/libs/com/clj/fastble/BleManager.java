// Stand-in for the BLE library com.clj.fastble (not served): a small working replacement over
// Android's BLE API (BluetoothLeScanner, connectGatt, discoverServices, writeCharacteristic,
// notifications through the CCCD descriptor). Only what the app calls.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One scan at a time and one connection per MAC. Every callback reaches the caller on the main
 * thread (inline when the event is already on it, posted otherwise). Call it from the main thread.
 */
public class BleManager {

    private static final BleManager INSTANCE = new BleManager();

    private Context context;
    private Handler handler;
    private BleScanRuleConfig rule = new BleScanRuleConfig.Builder().build();
    /** The open connections by MAC; non-null from init on. */
    private volatile Map<String, BleConnection> connections;
    private ScanSession scan;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    /** Starts afresh: any scan or connection left from before is dropped without callbacks. */
    public void init(Application app) {
        destroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        context = app;
        handler = new Handler(Looper.getMainLooper());
        connections = new HashMap<>();
    }

    /** FEATURE_BLUETOOTH_LE and an adapter present. */
    public boolean isSupportBle() {
        return context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && adapter() != null;
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Applies to scans and connections started afterwards; null restores the defaults. */
    public void initScanRule(BleScanRuleConfig config) {
        rule = config != null ? config : new BleScanRuleConfig.Builder().build();
    }

    /** Non-null from init on. */
    public Object getMultipleBluetoothController() {
        // Returns the connection map typed as Object, whereas FastBle returns its
        // MultipleBluetoothController. Callers here can only rely on the result being non-null
        // after init.
        return connections;
    }

    // ------------------------------------------------------------------ scan

    /**
     * onScanStarted(false) when not initialised, Bluetooth is off or a scan is already running;
     * otherwise onScanStarted(true), onScanning per new device, onScanFinished at the rule's
     * timeout or on cancelScan.
     */
    public void scan(final BleScanCallback callback) {
        if (callback == null) {
            return;
        }
        BluetoothAdapter adapter = adapter();
        BluetoothLeScanner scanner = connections != null && adapter != null && adapter.isEnabled()
                ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null || scan != null) {
            onMain(() -> callback.onScanStarted(false));
            return;
        }
        ScanSession session = new ScanSession(callback, rule, scanner);
        scan = session;
        onMain(() -> callback.onScanStarted(true));
        if (session.done) { // cancelled from onScanStarted
            return;
        }
        if (session.rule.getScanTimeOut() > 0) {
            handler.postDelayed(session.timeout, session.rule.getScanTimeOut());
        }
        // Results may arrive inside startScan, and a result may lead the caller to cancelScan.
        try {
            ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            scanner.startScan(filters(session.rule), settings, session);
        } catch (RuntimeException e) { // adapter switched off, missing permission
            finishScan(session);
        }
    }

    public void cancelScan() {
        ScanSession session = scan;
        if (session != null) {
            finishScan(session);
        }
    }

    private static List<ScanFilter> filters(BleScanRuleConfig rule) {
        UUID[] uuids = rule.getServiceUuids();
        if (uuids == null || uuids.length == 0) {
            return null;
        }
        List<ScanFilter> filters = new ArrayList<>();
        for (UUID uuid : uuids) {
            if (uuid != null) {
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
            }
        }
        return filters.isEmpty() ? null : filters;
    }

    private void finishScan(final ScanSession session) {
        if (session.done) {
            return;
        }
        session.done = true;
        if (scan == session) {
            scan = null;
        }
        handler.removeCallbacks(session.timeout);
        stopScanner(session);
        final List<BleDevice> found = new ArrayList<>(session.found);
        onMain(() -> session.callback.onScanFinished(found));
    }

    private static void stopScanner(ScanSession session) {
        try {
            session.scanner.stopScan(session);
        } catch (RuntimeException ignored) { // adapter already off
        }
    }

    /** One scan: its caller, rule and the devices reported so far. */
    private final class ScanSession extends ScanCallback {
        final BleScanCallback callback;
        final BleScanRuleConfig rule;
        final BluetoothLeScanner scanner;
        final List<BleDevice> found = new ArrayList<>();
        final Runnable timeout = () -> finishScan(this);
        boolean done;

        ScanSession(BleScanCallback callback, BleScanRuleConfig rule, BluetoothLeScanner scanner) {
            this.callback = callback;
            this.rule = rule;
            this.scanner = scanner;
        }

        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            onMain(() -> handle(result));
        }

        @Override
        public void onBatchScanResults(final List<ScanResult> results) {
            onMain(() -> {
                for (ScanResult result : results) {
                    handle(result);
                }
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            onMain(() -> finishScan(this));
        }

        private void handle(ScanResult result) {
            if (done || result == null || result.getDevice() == null) {
                return;
            }
            String mac = result.getDevice().getAddress();
            for (BleDevice known : found) {
                if (known.getDevice().getAddress().equals(mac)) {
                    return;
                }
            }
            if (!matches(result)) {
                return;
            }
            BleDevice device = new BleDevice(result.getDevice());
            found.add(device);
            callback.onScanning(device);
        }

        private boolean matches(ScanResult result) {
            String mac = rule.getDeviceMac();
            if (mac != null && !mac.isEmpty()
                    && !mac.equalsIgnoreCase(result.getDevice().getAddress())) {
                return false;
            }
            String[] names = rule.getDeviceNames();
            boolean anyName = false;
            String name = null;
            if (names != null) {
                for (String wanted : names) {
                    if (wanted == null) {
                        continue;
                    }
                    if (!anyName) {
                        anyName = true;
                        name = nameOf(result);
                    }
                    if (name != null && (rule.isFuzzy() ? name.contains(wanted) : name.equals(wanted))) {
                        return true;
                    }
                }
            }
            return !anyName;
        }

        private String nameOf(ScanResult result) {
            ScanRecord record = result.getScanRecord();
            if (record != null && record.getDeviceName() != null) {
                return record.getDeviceName();
            }
            try {
                return result.getDevice().getName();
            } catch (SecurityException e) {
                return null;
            }
        }
    }

    // ------------------------------------------------------------- connection

    /** onStartConnect, then onConnectSuccess once connected and services discovered, or onConnectFail. */
    public void connect(final BleDevice bleDevice, final BleGattCallback callback) {
        if (callback == null) {
            return;
        }
        if (connections == null || bleDevice == null || bleDevice.getDevice() == null) {
            onMain(() -> callback.onConnectFail(bleDevice,
                    new BleException(connections == null ? "BleManager not initialised" : "no device")));
            return;
        }
        BleConnection old = connections.remove(bleDevice.getDevice().getAddress());
        if (old != null) {
            old.closeQuietly();
        }
        BleConnection connection = new BleConnection(this, bleDevice, callback);
        connections.put(bleDevice.getDevice().getAddress(), connection);
        onMain(callback::onStartConnect);
        connection.connect(context, rule.isAutoConnect());
    }

    /**
     * Writes data in one packet to the characteristic; onWriteFailure (never an exception) for a
     * null or unconnected device, a missing service or characteristic, or a refused write.
     */
    public void write(BleDevice bleDevice, String serviceUuid, String characteristicUuid,
                      byte[] data, BleWriteCallback callback) {
        if (callback == null) {
            return;
        }
        BleConnection connection = connected(bleDevice);
        UUID service = uuid(serviceUuid);
        UUID characteristic = uuid(characteristicUuid);
        if (connection == null) {
            failWrite(callback, "device not connected");
        } else if (service == null || characteristic == null || data == null) {
            failWrite(callback, "bad service / characteristic uuid or no data");
        } else {
            connection.write(service, characteristic, data, callback);
        }
    }

    /** Switches notifications on (CCCD descriptor); each notification goes to onCharacteristicChanged. */
    public void notify(BleDevice bleDevice, String serviceUuid, String characteristicUuid,
                       final BleNotifyCallback callback) {
        if (callback == null) {
            return;
        }
        BleConnection connection = connected(bleDevice);
        UUID service = uuid(serviceUuid);
        UUID characteristic = uuid(characteristicUuid);
        if (connection == null) {
            onMain(() -> callback.onNotifyFailure(new BleException("device not connected")));
        } else if (service == null || characteristic == null) {
            onMain(() -> callback.onNotifyFailure(new BleException("bad service / characteristic uuid")));
        } else {
            connection.notify(service, characteristic, callback);
        }
    }

    /** Ends the device's connection: onDisConnected(true, ...), or onConnectFail while connecting. */
    public void disconnect(BleDevice bleDevice) {
        Map<String, BleConnection> map = connections;
        if (map == null || bleDevice == null || bleDevice.getDevice() == null) {
            return;
        }
        BleConnection connection = map.get(bleDevice.getDevice().getAddress());
        if (connection != null) {
            connection.disconnect();
        }
    }

    public void disconnectAllDevice() {
        Map<String, BleConnection> map = connections;
        if (map == null) {
            return;
        }
        for (BleConnection connection : new ArrayList<>(map.values())) {
            connection.disconnect();
        }
    }

    /** Cancels the scan and drops every connection, all without callbacks; it can scan and connect again after. */
    public void destroy() {
        if (scan != null) {
            scan.done = true;
            stopScanner(scan);
            scan = null;
        }
        if (connections != null) {
            for (BleConnection c : new ArrayList<>(connections.values())) {
                c.closeQuietly();
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    private BleConnection connected(BleDevice bleDevice) {
        Map<String, BleConnection> map = connections;
        if (map == null || bleDevice == null || bleDevice.getDevice() == null) {
            return null;
        }
        BleConnection connection = map.get(bleDevice.getDevice().getAddress());
        return connection != null && connection.isConnected() ? connection : null;
    }

    void removeConnection(BleConnection connection) {
        Map<String, BleConnection> map = connections;
        String mac = connection.device.getDevice().getAddress();
        if (map != null && map.get(mac) == connection) {
            map.remove(mac);
        }
    }

    private void failWrite(final BleWriteCallback callback, String why) {
        final BleException exception = new BleException(why);
        onMain(() -> callback.onWriteFailure(exception));
    }

    private static UUID uuid(String text) {
        try {
            return text == null ? null : UUID.fromString(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private BluetoothAdapter adapter() {
        if (context == null) {
            return null;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : null;
    }

    /** Runs inline on the main thread, else posts to it. */
    void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            (handler != null ? handler : new Handler(Looper.getMainLooper())).post(runnable);
        }
    }
}
