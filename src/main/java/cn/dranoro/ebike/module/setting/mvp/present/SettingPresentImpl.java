/*
 * Settings presenter that creates its own SettingModelImpl and, on setAllMileage, hands the stored
 * total distance to the view.
 */
package cn.dranoro.ebike.module.setting.mvp.present;

import cn.dranoro.ebike.base.mvp.RxPresenter;
import cn.dranoro.ebike.module.setting.mvp.contract.SettingContract;
import cn.dranoro.ebike.module.setting.mvp.model.SettingModelImpl;

public class SettingPresentImpl extends RxPresenter<SettingContract.View, SettingModelImpl>
        implements SettingContract.Present<SettingContract.View> {

    public SettingPresentImpl() {
        mModel = new SettingModelImpl();
    }


    @Override
    public void setAllMileage(int[] data) {
        // Uses mView directly, so a view must be attached before this runs.
        mView.setAllMileageText(mModel.getHistoryDistance());
    }
}
