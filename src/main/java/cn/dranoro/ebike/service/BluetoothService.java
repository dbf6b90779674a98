/*
 * Bound service that wraps FastBle's BleManager to scan, connect, send a ten-byte settings frame
 * and subscribe to notifications from one bike. Calls run in a fixed order: setting() installs the
 * scan rule, scan() reports devices, and connect() starts the link; once connected, a timer ticks
 * and a watchdog thread counts seconds. connectedBleDevice, isConnecting and disconnectTime are
 * shared by BleManager callbacks, the main thread and the watchdog. Each notification resets
 * disconnectTime, and roughly three silent seconds make the watchdog disconnect. Most results are
 * passed to the registered BleScanCallback and DisConnectedCallback on the main thread through
 * runOnMainThread.
 */
package cn.dranoro.ebike.service;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import cn.dranoro.ebike.event.TimerEvent;
import cn.dranoro.ebike.receiver.BleSwitchStateBroadcast;
import cn.dranoro.ebike.remote.Contact;
import cn.dranoro.ebike.remote.SettingStatic;
import cn.dranoro.ebike.tool.listener.OnBleSwitchChangeListener;
import cn.dranoro.ebike.tool.listener.OnGetBleNotifyInfoListener;
import cn.dranoro.ebike.utils.MyTimer;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class BluetoothService extends Service implements OnBleSwitchChangeListener {

    private static final String TAG = "BluetoothService";
    /**
     * Only stored and returned here; nothing else in the service reads it.
     */
    String saveAddress;
    /**
     * The same binder is returned from every onBind, so all bound clients reach this one service
     * instance.
     */
    public BluetoothBinder mBinder = new BluetoothBinder();

    /**
     * 设置当前手机保存过的车
     * @param saveAddress
     */
    public void setSaveAddress(String saveAddress) {
        this.saveAddress = saveAddress;
    }

    /**
     * 获取当前手机保存的车
     * @return
     */
      public String getSaveAddress() {
        return saveAddress;
    }
    /**
     * Bound to the main looper; runOnMainThread posts to it, and onDestroy uses it for the delayed
     * clearing of fields.
     */
    private Handler threadHandler = new Handler(Looper.getMainLooper());

    /**
     * service and charaProp are only held for callers through their setters and getters, and
     * resetInfo sets them back to null and 0 when each scan starts.
     */
    private BluetoothGattService service;
    private int charaProp;

    /**
     * Set in onConnectSuccess and cleared by resetInfo, so getGatt returns null before the first
     * connection and again once a new scan begins.
     */
    private BluetoothGatt gatt;

    /**
     * 当前连接的设备；
     */
    public volatile BleDevice connectedBleDevice;

    /**
     * 当前是否连接中;
     */
    public boolean isConnecting;


    /**
     * 蓝牙开关广播；
     */
    private BleSwitchStateBroadcast bleSwitchStateBroadcast;
    /**
     * 回调相关接口实例引用；
     */
    private BleScanCallback mBleScanCallback = null;
    private DisConnectedCallback mDisConnectedCallback = null;
    /**
     * The notify handler in setNotify calls this listener directly, so it has to be set before
     * notifications start arriving.
     */
    private OnGetBleNotifyInfoListener onGetBleNotifyInfoListener = null; //接收消息回调的监听器


    /**
     * BleManager must be initialised before any other call to it. The receiver reports adapter on
     * and off changes to onBleSwitchChange and is unregistered in onDestroy.
     */
    @Override
    public void onCreate() {
        BleManager.getInstance().init(getApplication());
        bleSwitchStateBroadcast = BleSwitchStateBroadcast.registerReceiver(this, this);
    }

    public boolean isSupportBle() {
        return BleManager.getInstance().isSupportBle();
    }

    /**
     * Returns true when the adapter is already on. Otherwise it launches the system enable dialog
     * with request code 998 and returns false, and the result arrives in the activity's
     * onActivityResult.
     */
    public boolean isOpenAndopenBle(Activity activity) {
        if (!BleManager.getInstance().isBlueEnable()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableIntent, BLUETOOTH_ENABLE_REQUEST);
            return false;
        }
        return true;
    }

    public static final int BLUETOOTH_ENABLE_REQUEST = 998; //请求蓝牙开启

    /**
     * Stops the timer first, then tears down BleManager and disconnects the current device, which
     * may be null.
     */
    public void closeAndClean() {
        //停止计时器
        myTimer.onStop();
        BleManager.getInstance().destroy();
        BleManager.getInstance().disconnect(connectedBleDevice);
    }

    /**
     * Listeners and the device reference are cleared 500 ms later, so runnables already queued on
     * the main thread in that window still find the callbacks set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        closeAndClean();
        unregisterReceiver(bleSwitchStateBroadcast);
        threadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                connectedBleDevice = null;
                mBleScanCallback = null;
                mDisConnectedCallback = null;
            }
        }, 500);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    /**
     * Service's default returns false, so onRebind is not called when clients bind again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * One slot per listener: a new call replaces the previous one, and null stops the reports.
     */
    public void setScanCallback(BleScanCallback callback) {
        mBleScanCallback = callback;
    }

    /**
     * 设置数据回调
     *
     * @param callback
     */
    public void setOnGetBleNotifyInfoListener(OnGetBleNotifyInfoListener callback) {
        onGetBleNotifyInfoListener = callback;
    }

    public void setConnectCallback(DisConnectedCallback callback) {
        mDisConnectedCallback = callback;
    }

    /**
     * Uses whatever rule the last setting() call installed. It clears the cached gatt, service and
     * charaProp first, so those getters report nothing until the next connection.
     */
    public void scan() {
        resetInfo();
        BleManager.getInstance().scan(new com.clj.fastble.callback.BleScanCallback() {
            @Override
            public void onScanStarted(final boolean success) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // onStartScan always fires. If the scan failed to start, onScanComplete
                        // follows at once, so the listener still sees a start and an end.
                        if (mBleScanCallback != null) {
                            mBleScanCallback.onStartScan();
                        }
                        //如果没有开启成功就直接结束扫描
                        if (!success) {
                            if (mBleScanCallback != null) {
                                mBleScanCallback.onScanComplete();
                            }
                        }
                    }
                });
            }

            //只要搜索到设备就会执行这个
            @Override
            public void onScanning(final BleDevice device) {
                Log.i(TAG, "onScanning: scanResultMac" + device.getDevice().getName());
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mBleScanCallback != null) {
                            mBleScanCallback.onScanning(device);
                        }
                    }
                });
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mBleScanCallback != null) {
                            mBleScanCallback.onScanComplete();
                        }
                    }
                });
            }
        });
    }

    /**
     * A null or empty UUID array leaves serviceUuids_b null, which means no service filter. Each
     * entry goes through UUID.fromString, which throws IllegalArgumentException on a malformed
     * string, so the rule is not installed. For example, {RX_SERVICE_UUID} becomes a one-element
     * UUID array.
     */
    public void setting(String[] names, String mac, String[] serviceUuids, boolean isAutoConnect) {
        UUID[] serviceUuids_b = null;
        if (serviceUuids != null && serviceUuids.length > 0) {
            serviceUuids_b = new UUID[serviceUuids.length];
            for (int i = 0; i < serviceUuids.length; i++) {
                serviceUuids_b[i] = UUID.fromString(serviceUuids[i]);
            }
        }
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(serviceUuids_b)
                .setDeviceName(true, names)
                .setDeviceMac(mac)
                .setAutoConnect(isAutoConnect)
                .setScanTimeOut(8000)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    public void cancelScan() {
        BleManager.getInstance().cancelScan();
    }

    /**
     * isConnecting stays true from here until the link fails, succeeds or drops, and
     * onBleSwitchChange uses it to skip a rescan. onStartConnect reports straight to the listener,
     * without runOnMainThread.
     */
    public void connect(BleDevice b) {
        isConnecting = true; //是否正在连接 避免连接两次
        cancelScan();
        BleManager.getInstance().connect(b, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                if (mBleScanCallback != null) {
                    mBleScanCallback.onConnecting();
                }
                Log.i(TAG, "onStartConnect: 开始连接");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                // Clearing both fields lets a later adapter-on event start a rescan.
                connectedBleDevice = null;
                isConnecting = false;
                Log.i(TAG, "onConnectFail: 连接失败");
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mBleScanCallback != null) {
                            mBleScanCallback.onConnectFail();
                        }
                    }
                });
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.i(TAG, "onConnectSuccess: 连接成功,fastBle已经打开服务");

                // This must be set before heartDisconnect, because the watchdog loop ends as soon
                // as it finds connectedBleDevice null.
                connectedBleDevice = bleDevice; // 单例的连接
                heartDisconnect();
                isConnecting = false;
                BluetoothService.this.gatt = gatt;// 连接成功的信息
                myTimer.onStart(); // 连接成功之后就开启计时器

                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mBleScanCallback != null) {
                            //走到这里,fastBle已经打开服务了
                            mBleScanCallback.onServicesDiscovered();
                        }
                    }
                });

            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                //这个时候就要重置一些值
                Log.i(TAG, "onDisConnected: 断开连接");
                // A null device ends the watchdog loop at its next check. The timer is only paused
                // here, and closeAndClean is what stops it.
                connectedBleDevice = null;
                isConnecting = false;
                myTimer.onPause();
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mBleScanCallback != null) {
                            mBleScanCallback.onDisConnected();
                        }
                        if (mDisConnectedCallback != null) {
                            mDisConnectedCallback.onDisConnected();
                        }
                    }
                });
            }

        });
    }

    /**
     * 发送数据
     * <p>
     * <p>
     * BleDevice bleDevice 设备
     * String serviceUuid  服务
     * String characteristicUuid  特征
     * byte[] data  数据
     * BleWriteCallback callback  写回调
     */
    public void write(BleDevice bleDevice, String serviceUuid, String characteristicUuid,
                      byte[] write, BleWriteCallback callback) {
        BleManager.getInstance().write(bleDevice, serviceUuid, characteristicUuid, write, callback);
    }

    /**
     * 数据的顺序按照协议来  ---
     */
    public byte[] getValueNoSP() {
        byte[] data = new byte[10];

        data[0] = (byte) 0xbb; // 帧头
        data[1] = (byte) 0x00; //Data1表示是否开启功能
        data[1] |= (SettingStatic.edLock & 0x01) << 7; //锁车
        data[1] |= (SettingStatic.edCruise & 0x01) << 6; //定速巡航
        data[1] |= (SettingStatic.edSpeedLimit & 0x01) << 5; //限速
        data[1] |= (SettingStatic.edZeroStart & 0x01) << 4; //零起步
        data[1] |= (SettingStatic.edLight & 0x01) << 3; //开关灯
        // The gear is masked to three bits, so values 0 to 7 survive: gear 9 is sent as 1. Each
        // flag only uses its lowest bit.
        data[1] |= (SettingStatic.edGear & 0x07); //bit2,bit1,bit0 表示档位
        data[2] = (byte) (0);
        data[3] = (byte) 0x00;
        data[4] = (byte) 0x00;
        // Only the low byte is kept, so a radius of 300 is sent as 44.
        data[5] = (byte) (SettingStatic.edWheelRadiu & 0xff); // 车轮半径
        data[6] = (byte) (SettingStatic.edPoleNumber & 0xff); // 电机极数
        data[7] = (byte) 0x00;
        data[8] = (byte) 0x00;

        // The bytes widen to sign-extended ints, but the & 0xff and the byte cast keep only the
        // low eight bits, so this is the plain XOR of bytes 0 to 8. Defaults: BB^01=BA, ^06=BC,
        // ^1E=A2.
        data[9] = (byte) ((data[0] ^ data[1] ^ data[2] ^
                data[3] ^ data[4] ^ data[5] ^ data[6] ^ data[7] ^ data[8]) & 0xff); //异或校验位
        return data;
    }

    /**
     * 写入设置参数
     *
     * @param bleDevice
     */
    public void writeSetChange(BleDevice bleDevice) {
        // Sends the current SettingStatic values. Only a successful write is logged.
        write(bleDevice, Contact.RX_SERVICE_UUID, Contact.TX_CHAR_UUID,
                getValueNoSP(), new BleWriteCallback() {


                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Log.i(TAG, "onSuccess: 写入成功");
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {

                    }
                });
    }

    /**
     * 设置通知
     */
    public void setNotify(final BleDevice bleDevice) {
        // A failed subscription disconnects the device after 500 ms. connect's onDisConnected then
        // clears the state and tells the listeners.
        notify(bleDevice, Contact.RX_SERVICE_UUID, Contact.RX_CHAR_UUID,
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {

                    }


                    @Override
                    public void onNotifyFailure(BleException exception) { //当注册失败之后
                        Log.e(TAG, "notify过程中失败: " + exception);

                        //延时后断开连接
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                closeConnect(bleDevice);
                            }
                        }, 500);

                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {

                        int[] temp = new int[40]; //定义一个数组,以便传递过去

                        disconnectTime = 0; //每接收到一次数据就让待机的时间归零

                        int length = Math.min(data.length, temp.length);
                        for (int i = 0; i < length; i++) {
                            temp[i] = data[i]; // bytes中的数据放到
                            temp[i] = temp[i] & 0xff; //转为无符号值
                        }

                        //数据传递过去
                        onGetBleNotifyInfoListener.onGetNotifyInfo(temp);
                    }
                });
    }

    public void notify(BleDevice bleDevice, String serviceUuid, String characteristicUuid,
                       BleNotifyCallback callback) {
        BleManager.getInstance().notify(bleDevice, serviceUuid, characteristicUuid, callback);
    }

    public void closeConnect(BleDevice device) {
        BleManager.getInstance().disconnect(device);
    }

    public void closeAllDevice() {
        BleManager.getInstance().disconnectAllDevice();
    }

    /**
     * Called at the start of every scan.
     */
    private void resetInfo() {
        gatt = null;
        service = null;
        charaProp = 0;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public void setService(BluetoothGattService services) {
        service = services;
    }

    public BluetoothGattService getService() {
        return service;
    }

    public void setCharaProp(int prop) {
        charaProp = prop;
    }

    public int getCharaProp() {
        return charaProp;
    }

    /**
     * One listener for both scanning and connection. Every method except onConnecting is delivered
     * on the main thread.
     */
    public interface BleScanCallback {
        void onStartScan();

        void onScanning(BleDevice bleDevice);

        void onScanComplete();

        void onConnecting();

        void onConnectFail();

        void onServicesDiscovered();

        void onDisConnected();
    }

    /**
     * Receives only disconnects, right after BleScanCallback.onDisConnected in the same
     * main-thread runnable.
     */
    public interface DisConnectedCallback {
        void onDisConnected();
    }

    /**
     * A local binder: in-process clients cast it and call the service's methods directly.
     */
    public class BluetoothBinder extends Binder {

        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    /**
     * Runs inline when already on the main thread, which keeps the order of calls. Otherwise it
     * queues the work behind whatever the main looper already holds.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            threadHandler.post(runnable);
        }
    }

    //------------------------------------心跳计数 ↓↓↓--------------------------

    private volatile Thread heartThread; //检测线程

    /**
     * Incremented once a second by the watchdog and set back to 0 by each notification and by
     * heartDisconnect.
     */
    private volatile int disconnectTime; //断开时间计数

    /**
     * Starts a thread only when none is alive. If an older watchdog is still looping after a quick
     * reconnect, it keeps running with the count reset.
     */
    private void heartDisconnect() {
        //开启的时候设置一个新值
        disconnectTime = 0;
        if (heartThread == null) {
            heartThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Exits once onDisConnected clears connectedBleDevice, once BleManager no
                    // longer has a controller, or once it has posted the disconnect.
                    while (connectedBleDevice != null && BleManager.getInstance().getMultipleBluetoothController() != null) {
                        try {
                            // One tick per second; an interrupt is only logged, and the count
                            // still advances.
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        disconnectTime++;

                        //如果超过3秒没有接收到任何数据,就断开连接
                        if (disconnectTime >= 3) {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // This runs on the main thread; the disconnect then leads to
                                    // connect's onDisConnected, which clears connectedBleDevice.
                                    closeConnect(connectedBleDevice);
                                    heartThread = null;
                                }
                            });
                            // Posted once; a reconnect starts a fresh thread.
                            break;
                        }
                    }
                    // Released however the link ended, so the next connection starts a watchdog.
                    heartThread = null;
                }
            });
            heartThread.start();
        }
    }

    /**
     * Started on connect success, paused on disconnect and stopped in closeAndClean. On each tick
     * it posts a TimerEvent with myTimer.currentTime to EventBus's default bus.
     */
    public MyTimer myTimer = new MyTimer(new MyTimer.onTimerListener() {
        @Override
        public void onTimerStart() {
        }

        @Override
        public void onTimerStop() {
        }

        @Override
        public void onTimePause() {
        }

        @Override
        public void onTimerRunner() {
            //正在计时的时候就传递数据
            EventBus.getDefault().post(new TimerEvent(myTimer.currentTime));
        }
    });


    /**
     * 监听蓝牙的切换
     * @param status 改变之后的状态；
     *
     */
    @Override
    public void onBleSwitchChange(int status) {
        // Only STATE_ON acts, once the adapter can scan: it rescans when nothing is connected or
        // connecting. Other states are ignored.
        switch (status) {
            case BluetoothAdapter.STATE_ON:
                if (connectedBleDevice == null && !isConnecting){
                    // The rescan uses the rule from the last setting() call.
                    scan();
                }
                break;
            default:
                break;
        }
    }
}
