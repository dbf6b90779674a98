/*
 * Connects the main screen to the bike. Each received frame goes to MainActivityModelImpl, and
 * speed, mileage and battery reach the view only when they differ from the last value sent. Writes
 * go through BluetoothService to the RX_SERVICE_UUID service and TX_CHAR_UUID characteristic, and
 * notifications are enabled after the settings frame is written. setError shows the error dialog,
 * vibrates and clears the cached values so the next frames are shown again.
 */
package cn.dranoro.ebike.module.main.mvp.present;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.util.Log;

import cn.dranoro.ebike.base.mvp.RxPresenter;
import cn.dranoro.ebike.module.main.mvp.contract.MainActivityContract;
import cn.dranoro.ebike.module.main.mvp.model.MainActivityModelImpl;
import cn.dranoro.ebike.module.welcome.LoginActivity;
import cn.dranoro.ebike.remote.Contact;
import cn.dranoro.ebike.service.BluetoothService;
import cn.dranoro.ebike.tool.TextTools;
import cn.dranoro.ebike.utils.SPreferenceUtils;

import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

/**
 * 描述: MainActivity的主导类
 */
public class MainActivityPresentImpl extends RxPresenter<MainActivityContract.View, MainActivityModelImpl> implements MainActivityContract.Present<MainActivityContract.View> {
    private static final String TAG = "MainActivityPresentImpl";
    private Vibrator vibrator;
    /**
     * These are the last values sent to the view, and -1 marks that none has been sent yet.
     * Battery is kept in 0..100, so the first battery frame after start or setError is always
     * passed on.
     */
    private int lastBattery=-1;
    private float lastMileage=-1;
    private float lastSpeed=-1;

    public MainActivityPresentImpl() {
        mModel = new MainActivityModelImpl();
    }
    @Override
    public void exitLogin(Activity activity, BluetoothService mBluetoothService) {
        SPreferenceUtils.put("phoneNumber", "");
        SPreferenceUtils.put("password", "");
        // The stored credentials are blanked before the BLE link is closed and the login screen
        // started. finish() removes this activity so back does not return to it.
        mBluetoothService.closeAndClean();
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    @Override
    public void setRealSpeed(int[] bytes) {
        float speed = mModel.getSpeed(bytes);
        if(lastSpeed!=speed){
            lastSpeed=speed;
            mView.setSpeedText(speed);
        }

    }

    @Override
    public void setCurrentMileage(int[] bytes) {
        float mileage = mModel.getCurrentDistance(bytes);
        if(lastMileage!=mileage) {
            lastMileage = mileage;
            mView.setCurrentMileageText(mileage);
        }
    }

    @Override
    public void writeInitSetting(final Activity activity, final BluetoothService mBluetoothService) {
        // getInitSettingData is called once for the log and again for the write. Each call reloads
        // the settings from preferences and builds a new frame.
        Log.i(TAG, "writeInitSetting: "+TextTools.formatHexString(mModel.getInitSettingData(),true));
        mBluetoothService.write(mBluetoothService.connectedBleDevice, Contact.RX_SERVICE_UUID, Contact.TX_CHAR_UUID, mModel.getInitSettingData(), new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Log.i(TAG, "onSuccess: 写入成功");
                // setNotify is posted to the UI thread and runs only after the settings frame was
                // written. On failure the error is only logged and notifications are not enabled
                // here.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBluetoothService.setNotify(mBluetoothService.connectedBleDevice);
                    }
                });

            }

            @Override
            public void onWriteFailure(BleException exception) {
                Log.i(TAG, "onFailure: " + exception);
            }
        });
    }

    @Override
    public void writeTimeInfo(Activity activity, BluetoothService mBluetoothService, String timeInfo) {
        // The string is sent as its bytes in the platform default charset, with no header or
        // checksum added.
        byte[] bytes = timeInfo.getBytes();
        mBluetoothService.write(mBluetoothService.connectedBleDevice, Contact.RX_SERVICE_UUID, Contact.TX_CHAR_UUID, bytes, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Log.i(TAG, "onSuccess: 写入成功");
            }

            @Override
            public void onWriteFailure(BleException exception) {
                Log.i(TAG, "onFailure: " + exception);
            }
        });
    }

    @Override
    public void setInitData() {
        // Only the side effect is wanted: SettingStatic is reloaded from preferences and the built
        // frame is discarded.
        mModel.getInitSettingData();
    }
    @Override
    public void saveHistoryDistance(int[] bytes) {
        float moveDistance = mModel.getMoveDistance(bytes);
        // The delta is added to the stored total. The first call after process start adds
        // nothing, and after the bike's count begins again it adds the new count.
        if (moveDistance==0){return;}
        // Example: a stored 500 and a delta of 30 store 530.
        SPreferenceUtils.put("historyDistance", moveDistance+SPreferenceUtils.getFloat("historyDistance"));
    }

    @Override
    public void setBattery(int[] bytes) {
        int position = mModel.geBattery(bytes);
        if(lastBattery!=position) {
            lastBattery = position;
            mView.notifyBattery(position);
        }
    }

    @Override
    public void setFalutState(int[] bytes) {
        // Only the first matching index is reported, and -1 when no bit is set.
        for (int i = 0; i < 6; i++) {
            // Bits 0 to 5 of bytes[1] are tested from the lowest. Example: 0x24 has bits 2 and 5
            // set and reports 2. Bits 6 and 7 are not checked.
            if ((bytes[1] & (1 << i)) != 0) {
                mView.setFaultStateText(i);
                return;
            }
        }
        mView.setFaultStateText(-1);
    }
    @Override
    public void setError(Context mContext) {
        // The vibrator service is fetched on the first error and kept for later ones.
        if (vibrator == null) {
            vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
        mView.showErrorDialog();
        // The view has been reset to 0, so the first frame after a reconnect is shown again.
        lastBattery = -1;
        lastMileage = -1;
        lastSpeed = -1;
        if (vibrator != null) {
            // cancel() stops any pattern still running, so a repeated error starts it over. With
            // repeat set to -1, the eight values alternate wait and buzz and play once, giving
            // four buzzes.
            vibrator.cancel();
            // 200ms震动，200ms停止，不重复
            long[] pattern = {200, 200, 200, 200, 200, 200, 200, 200};
            vibrator.vibrate(pattern, -1);
        }

    }

    @Override
    public int setBatteryLevel(int position) {
        // Steps of about 17 points map a percentage to levels 6 down to 1. Example: 50 gives 4, 16
        // gives 1, and 0 or less gives 0.
        if (position >= 84) {
            return 6;
        } else if (position >= 67) {
            return 5;
        } else if (position >= 50) {
            return 4;
        } else if (position >= 34) {
            return 3;
        } else if (position >= 17) {
            return 2;
        } else if (position > 0) {
            return 1;
        }else {
            return 0;
        }
    }
}
