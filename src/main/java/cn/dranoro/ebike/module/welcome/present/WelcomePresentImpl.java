/*
 * Welcome screen presenter: checks the location permission that a BLE scan requires, requesting it
 * when missing, and checks whether any location provider is on. Its model is built in the
 * constructor, so mModel is set before the view is attached.
 */
package cn.dranoro.ebike.module.welcome.present;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import cn.dranoro.ebike.base.mvp.RxPresenter;
import cn.dranoro.ebike.module.welcome.WelcomeActivity;
import cn.dranoro.ebike.module.welcome.contract.WelcomeContract;
import cn.dranoro.ebike.module.welcome.model.WelcomeModelImpl;

public class WelcomePresentImpl extends RxPresenter<WelcomeContract.View, WelcomeModelImpl> implements WelcomeContract.Present<WelcomeContract.View> {

    public WelcomePresentImpl() {
        mModel = new WelcomeModelImpl();
    }

    /**
     * BLE scanning needs the location permission. True when it is granted; otherwise it is
     * requested with WelcomeActivity's request code and this returns false.
     */
    @Override
    public boolean permissionBLE(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Already granted: nothing is asked, and the caller can scan at once.
            return true;
        }
        // The answer arrives later through the activity's onRequestPermissionsResult under this
        // code, not through this return value.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                WelcomeActivity.MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
        return false;
    }

    @Override
    public boolean isOpenGPs(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider counts: GPS off with network location on still returns true.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
