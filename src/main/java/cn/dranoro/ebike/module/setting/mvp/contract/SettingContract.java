/*
 * Declares the three MVP roles for the settings screen: a model that reads the total ridden
 * distance, a presenter asked to load it, and a view that displays it as a float.
 */
package cn.dranoro.ebike.module.setting.mvp.contract;

import cn.dranoro.ebike.base.mvp.BaseModel;
import cn.dranoro.ebike.base.mvp.BasePresenter;
import cn.dranoro.ebike.base.mvp.BaseView;

public class SettingContract {
    public interface Model extends BaseModel {
        /**
         * 得到总骑行行驶里程
         */
        float getHistoryDistance();
    }

    public interface Present<T extends BaseView> extends BasePresenter<T> {
        void setAllMileage(int[] data);
    }

    public interface View extends BaseView {
        void setAllMileageText(final float allMileage);
    }
}
