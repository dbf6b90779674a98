/*
 * Groups the three roles of the welcome screen: the view can set a background, the presenter
 * checks the location permission and GPS, and the model adds nothing to BaseModel.
 */
package cn.dranoro.ebike.module.welcome.contract;

import android.app.Activity;
import android.content.Context;

import cn.dranoro.ebike.base.mvp.BaseModel;
import cn.dranoro.ebike.base.mvp.BasePresenter;
import cn.dranoro.ebike.base.mvp.BaseView;

public class WelcomeContract {
    public interface View extends BaseView {
        void setWelcomeBackground(String str);
    }

    public interface Present<T extends BaseView> extends BasePresenter<T> {
        /**
         * WelcomeActivity treats true as permission to go on to login.
         */
        boolean permissionBLE(Activity activity);

        boolean isOpenGPs(Context context);


    }
    public interface Model extends BaseModel {

    }
}
