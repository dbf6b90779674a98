/*
 * Reads the total ride distance from shared preferences under the key historyDistance; getData
 * returns null.
 */
package cn.dranoro.ebike.module.setting.mvp.model;

import android.database.Observable;

import cn.dranoro.ebike.module.setting.mvp.contract.SettingContract;
import cn.dranoro.ebike.utils.SPreferenceUtils;

public class SettingModelImpl implements SettingContract.Model {
    @Override
    public float getHistoryDistance() {
        return SPreferenceUtils.getFloat("historyDistance");
    }


    @Override
    public <T> Observable<T> getData() {
        return null;
    }
}
