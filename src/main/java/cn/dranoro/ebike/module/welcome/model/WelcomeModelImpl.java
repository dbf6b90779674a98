/*
 * Model for the welcome screen whose getData returns null.
 */
package cn.dranoro.ebike.module.welcome.model;

import android.database.Observable;

import cn.dranoro.ebike.module.welcome.contract.WelcomeContract;

public class WelcomeModelImpl implements WelcomeContract.Model {

    @Override
    public <T> Observable<T> getData() {
        return null;
    }
}
