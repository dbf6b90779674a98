// Stand-in for the BLE library com.clj.fastble (not served): a small working replacement over
// Android's BLE API. This file: one device's GATT connection, its writes and notifications.
package com.clj.fastble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * CONNECTING → (connected) DISCOVERING → (services) CONNECTED → CLOSED, or CLOSED from any state
 * on failure. Gatt events are handled on the main thread; each may arrive re-entrantly (inside
 * connectGatt, discoverServices, writeCharacteristic, disconnect ...), so state is set before
 * every call into the gatt and checked after it.
 */
class BleConnection extends BluetoothGattCallback {

    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int CONNECTING = 0, DISCOVERING = 1, CONNECTED = 2, CLOSED = 3;
    /** A connection not made by then fails with onConnectFail. */
    private static final long CONNECT_TIMEOUT_MS = 10000;

    final BleDevice device;
    private final BleManager manager;
    private final BleGattCallback callback;
    private BluetoothGatt gatt;
    private int state = CONNECTING;
    private boolean activeDisconnect;

    /** Writes sent and not yet answered, oldest first. */
    private final List<PendingWrite> writes = new ArrayList<>();
    /** Notification callbacks by characteristic, and those whose CCCD write is pending. */
    private final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
    private final Map<UUID, BleNotifyCallback> pendingNotify = new HashMap<>();

    BleConnection(BleManager manager, BleDevice device, BleGattCallback callback) {
        this.manager = manager;
        this.device = device;
        this.callback = callback;
    }

    boolean isConnected() {
        return state == CONNECTED && gatt != null;
    }

    void connect(Context context, boolean autoConnect) {
        BluetoothGatt returned;
        try {
            BluetoothDevice remote = device.getDevice();
            returned = Build.VERSION.SDK_INT >= 23
                    ? remote.connectGatt(context, autoConnect, this, BluetoothDevice.TRANSPORT_LE)
                    : remote.connectGatt(context, autoConnect, this);
        } catch (RuntimeException e) { // missing permission, adapter off
            returned = null;
        }
        if (gatt == null) {
            gatt = returned; // a callback inside connectGatt may have set it already
        }
        if (state == CLOSED) {
            if (returned != null) {
                returned.close();
            }
        } else if (returned == null) {
            fail("connectGatt failed");
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (state == CONNECTING || state == DISCOVERING) {
                        fail("connect timeout");
                    }
                }
            }, CONNECT_TIMEOUT_MS);
        }
    }

    // ------------------------------------------------------------ gatt events

    @Override
    public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
        manager.onMain(() -> connectionStateChanged(g, status, newState));
    }

    private void connectionStateChanged(BluetoothGatt g, int status, int newState) {
        if (state == CLOSED) {
            return;
        }
        if (gatt == null) {
            gatt = g;
        }
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            if (state != CONNECTING) {
                return;
            }
            state = DISCOVERING;
            boolean started;
            try {
                started = g.discoverServices();
            } catch (RuntimeException e) {
                started = false;
            }
            if (!started && state == DISCOVERING) {
                fail("service discovery could not start");
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
            if (state == CONNECTED) {
                ended(activeDisconnect, status);
            } else {
                fail("connection failed, status " + status);
            }
        }
    }

    @Override
    public void onServicesDiscovered(final BluetoothGatt g, final int status) {
        manager.onMain(() -> {
            if (state != DISCOVERING) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                state = CONNECTED;
                callback.onConnectSuccess(device, g, status);
            } else {
                fail("service discovery failed, status " + status);
            }
        });
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, final BluetoothGattCharacteristic characteristic,
                                      final int status) {
        manager.onMain(() -> {
            PendingWrite write = null;
            for (Iterator<PendingWrite> it = writes.iterator(); it.hasNext(); ) {
                PendingWrite candidate = it.next();
                if (candidate.characteristic.equals(characteristic.getUuid())) {
                    write = candidate;
                    it.remove();
                    break;
                }
            }
            if (write == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Always reports packet 1 of 1 with the whole data, because this stub sends
                // everything in one write. FastBle by default splits data longer than 20 bytes
                // into packets and reports each packet's index, the total count and that packet's
                // bytes.
                write.callback.onWriteSuccess(1, 1, write.data);
            } else {
                write.callback.onWriteFailure(new BleException("write failed, status " + status));
            }
        });
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, final BluetoothGattDescriptor descriptor, final int status) {
        manager.onMain(() -> {
            if (!CCCD.equals(descriptor.getUuid()) || descriptor.getCharacteristic() == null) {
                return;
            }
            UUID characteristic = descriptor.getCharacteristic().getUuid();
            BleNotifyCallback notify = pendingNotify.remove(characteristic);
            if (notify == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                notify.onNotifySuccess();
            } else {
                if (notifyCallbacks.get(characteristic) == notify) {
                    notifyCallbacks.remove(characteristic);
                }
                notify.onNotifyFailure(new BleException("CCCD write failed, status " + status));
            }
        });
    }

    /** Android 13 and later. */
    @Override
    public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic,
                                        byte[] value) {
        changed(characteristic, value == null ? new byte[0] : value.clone());
    }

    /** Before Android 13. */
    @Override
    @SuppressWarnings("deprecation")
    public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        changed(characteristic, value == null ? new byte[0] : value.clone());
    }

    private void changed(final BluetoothGattCharacteristic characteristic, final byte[] value) {
        manager.onMain(() -> {
            BleNotifyCallback notify = notifyCallbacks.get(characteristic.getUuid());
            if (notify != null && state == CONNECTED) {
                notify.onCharacteristicChanged(value);
            }
        });
    }

    // ------------------------------------------------------------- operations

    @SuppressWarnings("deprecation")
    void write(UUID service, UUID characteristicUuid, byte[] data, BleWriteCallback writeCallback) {
        BluetoothGattCharacteristic characteristic = find(service, characteristicUuid);
        if (characteristic == null) {
            writeCallback.onWriteFailure(new BleException("no characteristic " + characteristicUuid
                    + " in service " + service));
            return;
        }
        // This stub has no operation timeout, so a write whose answer never arrives stays in the
        // list until the connection closes, and its callback is never called. FastBle instead
        // fails the write once its operate timeout runs out.
        PendingWrite pending = new PendingWrite(characteristicUuid, data.clone(), writeCallback);
        writes.add(pending); // before the write: its answer may come before writeCharacteristic returns
        boolean sent;
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                sent = gatt.writeCharacteristic(characteristic, data, characteristic.getWriteType())
                        == BluetoothStatusCodes.SUCCESS;
            } else {
                characteristic.setValue(data);
                sent = gatt.writeCharacteristic(characteristic);
            }
        } catch (RuntimeException e) {
            sent = false;
        }
        if (!sent && writes.remove(pending)) {
            writeCallback.onWriteFailure(new BleException("writeCharacteristic refused"));
        }
    }

    @SuppressWarnings("deprecation")
    void notify(UUID service, UUID characteristicUuid, BleNotifyCallback notifyCallback) {
        BluetoothGattCharacteristic characteristic = find(service, characteristicUuid);
        BluetoothGattDescriptor cccd = characteristic == null ? null : characteristic.getDescriptor(CCCD);
        if (cccd == null) {
            notifyCallback.onNotifyFailure(new BleException("no characteristic " + characteristicUuid
                    + " with a CCCD descriptor in service " + service));
            return;
        }
        boolean enabled;
        try {
            enabled = gatt.setCharacteristicNotification(characteristic, true);
        } catch (RuntimeException e) {
            enabled = false;
        }
        if (!enabled) {
            notifyCallback.onNotifyFailure(new BleException("setCharacteristicNotification refused"));
            return;
        }
        notifyCallbacks.put(characteristicUuid, notifyCallback);
        pendingNotify.put(characteristicUuid, notifyCallback);
        boolean sent;
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                sent = gatt.writeDescriptor(cccd, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                        == BluetoothStatusCodes.SUCCESS;
            } else {
                cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                sent = gatt.writeDescriptor(cccd);
            }
        } catch (RuntimeException e) {
            sent = false;
        }
        if (!sent && pendingNotify.get(characteristicUuid) == notifyCallback) {
            pendingNotify.remove(characteristicUuid);
            if (notifyCallbacks.get(characteristicUuid) == notifyCallback) {
                notifyCallbacks.remove(characteristicUuid);
            }
            notifyCallback.onNotifyFailure(new BleException("CCCD writeDescriptor refused"));
        }
    }

    /** Asked disconnect: onDisConnected(true) when connected, onConnectFail while connecting. */
    void disconnect() {
        if (state == CLOSED) {
            return;
        }
        if (state != CONNECTED) {
            fail("connection cancelled");
            return;
        }
        activeDisconnect = true;
        try {
            gatt.disconnect(); // its callback may end the connection before this returns
        } catch (RuntimeException ignored) {
        }
        if (state != CLOSED) {
            ended(true, BluetoothGatt.GATT_SUCCESS);
        }
    }

    /** Drops the connection without any callback. */
    void closeQuietly() {
        state = CLOSED;
        manager.removeConnection(this);
        shutGatt(true);
    }

    // ---------------------------------------------------------------- helpers

    private BluetoothGattCharacteristic find(UUID service, UUID characteristic) {
        if (!isConnected()) {
            return null;
        }
        BluetoothGattService gattService = gatt.getService(service);
        return gattService == null ? null : gattService.getCharacteristic(characteristic);
    }

    private void fail(String why) {
        state = CLOSED;
        manager.removeConnection(this);
        shutGatt(true);
        callback.onConnectFail(device, new BleException(why));
    }

    private void ended(boolean active, int status) {
        state = CLOSED;
        manager.removeConnection(this);
        shutGatt(false);
        callback.onDisConnected(active, device, gatt, status);
    }

    private void shutGatt(boolean disconnect) {
        writes.clear();
        notifyCallbacks.clear();
        pendingNotify.clear();
        if (gatt == null) {
            return;
        }
        try {
            if (disconnect) {
                gatt.disconnect();
            }
            gatt.close();
        } catch (RuntimeException ignored) {
        }
    }

    private static final class PendingWrite {
        final UUID characteristic;
        final byte[] data;
        final BleWriteCallback callback;

        PendingWrite(UUID characteristic, byte[] data, BleWriteCallback callback) {
            this.characteristic = characteristic;
            this.data = data;
            this.callback = callback;
        }
    }
}
