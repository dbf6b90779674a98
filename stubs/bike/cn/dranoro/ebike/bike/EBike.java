// Stand-in for the e-bike controller (a device): a BLE peripheral simulated through Robolectric's
// Bluetooth shadows, answering the app's writes and sending the notify frames of a simulated ride.
package cn.dranoro.ebike.bike;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * One e-bike controller. {@link #install} switches the phone's Bluetooth and BLE feature on and
 * starts advertising; the app then finds, connects and drives it with its own code. Runs on the
 * main looper: frames follow the looper clock (real time when the looper runs freely).
 *
 * <p>Frames on f003, every {@link #FRAME_MS} while notifications are on: byte 0 0xBB, 1 fault
 * bits, 2 battery scale, 3-4 voltage count (volts = count / (byte2 x 0.85)), 5-6 wheel period in
 * ms (km/h = wheel x 288 / period, 0xFFFF standing), 7-8 wheel turns since power-on, 9 XOR.
 */
public class EBike {
    public static final String DEFAULT_NAME = "EBIKE-F001";
    public static final String DEFAULT_MAC = "D0:B5:C2:0E:1B:01";
    public static final UUID SERVICE = UUID.fromString("0000f001-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000f002-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000f003-0000-1000-8000-00805f9b34fb");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final long FRAME_MS = 500;
    /** The link supervision timeout: this long out of range, the phone's stack reports the link lost. */
    public static final long LINK_TIMEOUT_MS = 10000;
    private static final int BATTERY_SCALE = 48;

    private final String name;
    private final String mac;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothDevice device;
    private BluetoothLeScanner scanner;
    private ScanResult advert;
    private boolean away;

    /** The connection in use, its notify characteristic and the app's callback behind ours. */
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notifyChar;
    private BluetoothGattCallback appCallback;
    private boolean notifying;

    // settings last applied (power-on values until the first settings frame)
    private int gear = 1, wheel = 8, poles = 30;
    private boolean lock, cruise, speedLimit, zeroStart, light;
    private String timeText;

    // the ride
    private int faults;
    private double volts = 50.0;
    private double turns;

    private final Runnable frameTick = new Runnable() {
        @Override
        public void run() {
            if (!sending()) {
                return;
            }
            ride();
            byte[] frame = frame();
            notifyChar.setValue(frame);
            appCallback.onCharacteristicChanged(gatt, notifyChar, frame);
            handler.postDelayed(this, FRAME_MS);
        }
    };

    private final Runnable linkLoss = new Runnable() {
        @Override
        public void run() {
            if (gatt != null && shadow(gatt).isConnected()) {
                shadow(gatt).notifyDisconnection(mac);
            }
        }
    };

    public EBike(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    /** The default bike, installed: see {@link #install(Context)}. */
    public static EBike install(Context context) {
        return new EBike(DEFAULT_NAME, DEFAULT_MAC).installIn(context);
    }

    /** Switches the adapter and FEATURE_BLUETOOTH_LE on, accepts connections and advertises. */
    public EBike installIn(Context context) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        ((ShadowBluetoothAdapter) Shadow.extract(adapter)).setEnabled(true);
        ((ShadowPackageManager) Shadow.extract(context.getPackageManager()))
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        device = adapter.getRemoteDevice(mac);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowDevice.setGattConnectionInterceptor(this::onNewGatt);
        scanner = adapter.getBluetoothLeScanner();
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[3 + 4 + 2 + nameBytes.length];
        System.arraycopy(new byte[]{2, 0x01, 0x06, 3, 0x03, 0x01, (byte) 0xF0,
                (byte) (nameBytes.length + 1), 0x09}, 0, record, 0, 9);
        System.arraycopy(nameBytes, 0, record, 9, nameBytes.length);
        ScanRecord scanRecord = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ClassParameter.from(byte[].class, record));
        advert = new ScanResult(device, scanRecord, -60, SystemClock.elapsedRealtimeNanos());
        advertise();
        return this;
    }

    /** Out of range: silent at once, no adverts, the link reported lost after LINK_TIMEOUT_MS. */
    public void goAway() {
        away = true;
        scanResults().remove(advert);
        handler.removeCallbacks(frameTick);
        handler.removeCallbacks(linkLoss);
        handler.postDelayed(linkLoss, LINK_TIMEOUT_MS);
    }

    /** Back in range: advertising again, to new scans and to those running; a link still up sends again. */
    public void comeBack() {
        away = false;
        handler.removeCallbacks(linkLoss);
        handler.removeCallbacks(frameTick);
        if (isNotifying()) {
            handler.postDelayed(frameTick, FRAME_MS);
        }
        advertise();
    }

    /** The link reported lost now, as the phone's stack does when its Bluetooth switches off. */
    public void loseLink() {
        handler.removeCallbacks(linkLoss);
        linkLoss.run();
    }

    private void advertise() {
        scanResults().add(advert);
        ShadowBluetoothLeScanner shadowScanner = Shadow.extract(scanner);
        for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(shadowScanner.getActiveScans())) {
            List<ScanFilter> filters = scan.scanFilters();
            boolean match = filters.isEmpty(); // null or empty: no filter, as on a phone
            for (int i = 0; i < filters.size() && !match; i++) {
                match = filters.get(i).matches(advert);
            }
            ScanCallback callback = scan.scanCallback();
            if (match && callback != null) {
                callback.onScanResult(1 /* CALLBACK_TYPE_ALL_MATCHES */, advert);
            }
        }
    }

    private Set<ScanResult> scanResults() {
        return ReflectionHelpers.getField(Shadow.extract(scanner), "scanResults");
    }

    /** A new connectGatt to this bike: offer f001 and answer, unless out of range. */
    private void onNewGatt(final BluetoothGatt newGatt) {
        if (away) {
            return;
        }
        ShadowBluetoothGatt shadowGatt = shadow(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notify);
        shadowGatt.setGattCallback(new Link(newGatt, notify, shadowGatt.getGattCallback()));
        handler.post(() -> {
            if (!away && !shadowGatt.isClosed()) {
                shadowGatt.notifyConnection(mac);
            }
        });
    }

    /** The app's gatt callback, seen by the bike first. */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt linkGatt;
        final BluetoothGattCharacteristic linkNotify;
        final BluetoothGattCallback app;

        Link(BluetoothGatt linkGatt, BluetoothGattCharacteristic linkNotify, BluetoothGattCallback app) {
            this.linkGatt = linkGatt;
            this.linkNotify = linkNotify;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt = linkGatt;
                notifyChar = linkNotify;
                appCallback = app;
                notifying = false;
            } else if (gatt == linkGatt) {
                gatt = null;
                notifying = false;
                handler.removeCallbacks(frameTick);
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (gatt == linkGatt && !away && WRITE.equals(c.getUuid())) {
                received(c.getValue());
            }
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (gatt == linkGatt && !away && CCCD.equals(d.getUuid())) {
                boolean on = Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, d.getValue());
                if (on && !notifying) {
                    handler.postDelayed(frameTick, FRAME_MS);
                } else if (!on) {
                    handler.removeCallbacks(frameTick);
                }
                notifying = on;
            }
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            app.onCharacteristicChanged(g, c);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            app.onCharacteristicChanged(g, c, value);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }
    }

    /** A write to f002: a settings frame (applied when its checksum holds) or the time text. */
    private void received(byte[] v) {
        if (v == null) {
            return;
        }
        if (v.length == 10 && (v[0] & 0xFF) == 0xBB) {
            if (xor(v) != v[9]) {
                return;
            }
            lock = (v[1] & 0x80) != 0;
            cruise = (v[1] & 0x40) != 0;
            speedLimit = (v[1] & 0x20) != 0;
            zeroStart = (v[1] & 0x10) != 0;
            light = (v[1] & 0x08) != 0;
            gear = v[1] & 0x07;
            wheel = v[5] & 0xFF;
            poles = v[6] & 0xFF;
        } else {
            timeText = new String(v, StandardCharsets.US_ASCII);
        }
    }

    /** Half a second of riding: speed from the gear (none when locked), the battery running down. */
    private void ride() {
        int period = period();
        if (period != 0xFFFF) {
            turns += (double) FRAME_MS / period;
            volts = Math.max(38.0, volts - 0.005);
        }
    }

    private int kmh() {
        int kmh = lock ? 0 : 8 * gear;
        return speedLimit ? Math.min(kmh, 15) : kmh;
    }

    private int period() {
        int kmh = kmh();
        return kmh == 0 || wheel == 0 ? 0xFFFF : Math.min(0xFFFE, Math.round(wheel * 288f / kmh));
    }

    private byte[] frame() {
        int count = (int) Math.round(volts * BATTERY_SCALE * 0.85);
        int period = period();
        int odometer = (int) turns & 0xFFFF;
        byte[] f = {(byte) 0xBB, (byte) faults, (byte) BATTERY_SCALE, (byte) (count >> 8), (byte) count,
                (byte) (period >> 8), (byte) period, (byte) (odometer >> 8), (byte) odometer, 0};
        f[9] = xor(f);
        return f;
    }

    private static byte xor(byte[] f) {
        byte x = 0;
        for (int i = 0; i < 9; i++) {
            x ^= f[i];
        }
        return x;
    }

    private boolean sending() {
        return notifying && !away && gatt != null && !shadow(gatt).isClosed() && shadow(gatt).isConnected();
    }

    private static ShadowBluetoothGatt shadow(BluetoothGatt g) {
        return Shadow.extract(g);
    }

    // ------------------------------------------------- for tests and the launcher

    public String getName() { return name; }
    public String getAddress() { return mac; }
    public boolean isAway() { return away; }
    /** A link is up (the app connected and has not disconnected). */
    public boolean isConnected() { return gatt != null && shadow(gatt).isConnected(); }
    /** The app has switched notifications on over the current link. */
    public boolean isNotifying() { return notifying && isConnected(); }
    public int getGear() { return gear; }
    public boolean isLocked() { return lock; }
    public boolean isCruise() { return cruise; }
    public boolean isSpeedLimit() { return speedLimit; }
    public boolean isZeroStart() { return zeroStart; }
    public boolean isLightOn() { return light; }
    public int getWheelSize() { return wheel; }
    public int getPoles() { return poles; }
    /** The last time text written (" HH:mm:ss"), null before any. */
    public String getTimeText() { return timeText; }
    public int getFaults() { return faults; }
    /** Fault bits for byte 1 of the next frames (bit i = the app's faultList[i]). */
    public void setFaults(int bits) { faults = bits & 0xFF; }
}
