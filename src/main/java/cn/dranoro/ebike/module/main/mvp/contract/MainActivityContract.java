/*
 * Groups the interfaces for the main screen's MVP split. Model turns received frames, given as int
 * arrays, into speed, distance and battery, and builds the settings frame. View shows values and
 * dialogs. Present takes frames and the BluetoothService from the activity and calls Model and
 * View.
 */
package cn.dranoro.ebike.module.main.mvp.contract;

import android.app.Activity;
import android.content.Context;

import cn.dranoro.ebike.base.mvp.BaseModel;
import cn.dranoro.ebike.base.mvp.BasePresenter;
import cn.dranoro.ebike.base.mvp.BaseView;
import cn.dranoro.ebike.service.BluetoothService;

import com.clj.fastble.data.BleDevice;

/**
 *@描述: MainActivity的契约接口
 */

public class MainActivityContract {

    public interface Model extends BaseModel {
        float getSpeed(int[] b);

        float getCurrentDistance(int[] bytes);

        byte[] getInitSettingData();

        float getMoveDistance(int[] b);

        /**
         * 得到当前电量
         * @param b
         * @return
         */
        int geBattery(int[] b);

    }

    public interface View extends BaseView {
        void setSpeedText(float speed);

        void setCurrentMileageText(float currentMileage);

        void setFaultStateText(int faultState);

        /**
         * Receives a battery percentage from 0 to 100, sent by setBattery only when it changes.
         */
        void notifyBattery(int position);

        void showBindDialog(BleDevice mBleDevice);

        void showErrorDialog();
    }

    public interface Present<T extends BaseView> extends BasePresenter<T> {
        void setRealSpeed(int[] bytes);

        void setCurrentMileage(int[] bytes);

        void writeInitSetting(Activity activity, BluetoothService mBluetoothService);

        void writeTimeInfo(Activity activity, BluetoothService mBluetoothService, String time);

        void setInitData();

        void saveHistoryDistance(int[] bytes);

        void setBattery(int[] bytes);

        void setFalutState(int[] bytes);

        void setError(Context mContext);

        /**
         * Returns a level from 0 to 6 for a battery percentage and changes no state.
         */
        int setBatteryLevel(int battery);

        void exitLogin(Activity activity, BluetoothService mBluetoothService);
    }
}
