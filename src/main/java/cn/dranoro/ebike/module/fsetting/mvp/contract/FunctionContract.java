/*
 * Declares the view, presenter and model roles for the function settings screen. The presenter
 * takes a raw int frame, asks the model for a battery voltage or the stored total mileage, and
 * pushes the resulting number to the view's setters.
 */
package cn.dranoro.ebike.module.fsetting.mvp.contract;

import cn.dranoro.ebike.base.mvp.BaseModel;
import cn.dranoro.ebike.base.mvp.BasePresenter;
import cn.dranoro.ebike.base.mvp.BaseView;

/**
 * @Describe  功能模块 Mvp 接口规范
 */

public class FunctionContract {

    public interface View extends BaseView{

        void setBatteryVoltageText(double batteryVoltage);

        void setAllMileageText(float allMileage);
    }

    public interface Present<T extends BaseView> extends BasePresenter<T> {

        void setBatteryVoltage(int[] data);

        void setAllMileage(int[] data);
    }

    public interface Model extends BaseModel {

        double getBatteryVoltage(int[] data);

        float getHistoryDistance();
    }
}
