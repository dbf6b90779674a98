/*
 * Presenter that creates its own FunctionModelImpl and passes each request straight through,
 * taking the model's result and handing it to a view setter.
 */
package cn.dranoro.ebike.module.fsetting.mvp.present;

import cn.dranoro.ebike.base.mvp.RxPresenter;
import cn.dranoro.ebike.module.fsetting.mvp.contract.FunctionContract;
import cn.dranoro.ebike.module.fsetting.mvp.model.FunctionModelImpl;

/**
 * @Describe  功能模块 mvp present
 */

public class FunctionPresentImpl extends RxPresenter<FunctionContract.View, FunctionModelImpl> implements FunctionContract.Present<FunctionContract.View> {

    public FunctionPresentImpl() {
        mModel = new FunctionModelImpl();
    }

    @Override
    public void setBatteryVoltage(int[] data) {
        // mView is used without a null check, so a view must be attached before this is called.
        // The frame is passed unchanged to the model's voltage formula.
        mView.setBatteryVoltageText(mModel.getBatteryVoltage(data));
    }

    @Override
    public void setAllMileage(int[] data) {
        // The frame is ignored. Mileage comes from the stored historyDistance preference.
        mView.setAllMileageText(mModel.getHistoryDistance());
    }
}
