/*
 * Derives the battery voltage from a raw int frame and reads the total mileage from stored
 * preferences.
 */
package cn.dranoro.ebike.module.fsetting.mvp.model;

import android.database.Observable;

import cn.dranoro.ebike.module.fsetting.mvp.contract.FunctionContract;
import cn.dranoro.ebike.utils.SPreferenceUtils;

/**
 * @Describe 功能模块 mvp model
 */

public class FunctionModelImpl implements FunctionContract.Model {

    /**
     * 获取电池电压
     * (高八位 | 低八位) / (data[2] * 0.85)
     */
    @Override
    public double getBatteryVoltage(int[] data) {
        // Needs at least five elements. For example, data[2]=10, data[3]=1 and data[4]=44 give
        // 256|44=300, then 300/8.5≈35.29. A zero data[2] yields Infinity or NaN, not an exception.
        return ((data[3]*256) | (data[4]))/(data[2]*0.85);
    }

    /**
     * 历史总里程
     */
    @Override
    public float getHistoryDistance() {
        return SPreferenceUtils.getFloat("historyDistance");
    }

    @Override
    public <T> Observable<T> getData() {
        return null;
    }

}
