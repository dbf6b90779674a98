/*
 * Shows a Tencent map inside the activity, with a my-location layer fed by an inner location
 * source that turns Tencent SDK fixes into android Location objects. init sets up the map first
 * and then, if the GPS provider is off, offers a dialog that leads either to the system location
 * settings or to closing the screen. Each fix the source forwards is also kept in the activity's
 * location field. The back icon finishes the activity, and onDestroy turns the my-location layer
 * off. The screen uses no presenter.
 */
package cn.dranoro.ebike.module.fsetting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.base.mvp.BaseActivity;
import cn.dranoro.ebike.base.mvp.BasePresenter;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;

public class MapActivity extends BaseActivity {


    private static final String TAG = "MapActivity";
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivLeftIcon)
    ImageView ivLeftIcon;

    private UiSettings mapUiSettings;
    private TencentMap tencentMap;
    private DemoLocationSource locationSource;
    /**
     * Most recent successful fix, replaced by DemoLocationSource each time a fix arrives.
     */
    private Location location;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void init() {
        super.init();
        // The map is configured before the GPS prompt, so the map is already set up while the
        // dialog is shown.
        initMap();
        showLocationSetting();
    }

    @Override
    protected void initView() {
        super.initView();
        ivLeftIcon.setImageResource(R.mipmap.back);
        tvTitle.setText(R.string.map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turns off the my-location layer that initMap enabled, but only if it is still on.
        if (tencentMap.isMyLocationEnabled()) {
            tencentMap.setMyLocationEnabled(false);
        }
    }

    @OnClick(R.id.ivLeftIcon)
    public void onViewClicked() {
        finish();
    }

    /**
     * 初始化腾讯地图
     */
    protected void initMap() {
        // The map comes from the SupportMapFragment with id map_frag in activity_map; the cast
        // requires that fragment to be of this type.
        tencentMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_frag)).getMap();
        mapUiSettings = tencentMap.getUiSettings();
        tencentMap.getUiSettings().setZoomControlsEnabled(false);
        locationSource = new DemoLocationSource(this);
        // Installs the Tencent-backed source that supplies positions to the my-location layer
        // enabled just below.
        tencentMap.setLocationSource(locationSource);
        //设置是否显示定位按钮
        tencentMap.setMyLocationEnabled(true);
        // Shows the map's own button for the my-location feature.
        mapUiSettings.setMyLocationButtonEnabled(true);

    }

    /**
     * 开启GPS提示框
     */
    protected void showLocationSetting() {
        // The builder is created on every call, but a dialog is shown only when the GPS provider
        // is disabled.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; other location providers being on does not prevent the
        // prompt.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            dialogBuilder.setMessage("GPS is disabled, do you want to change it?");
            dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //进入手机设置界面
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    // The activity stays open after the user goes to the settings screen.
                    dialog.dismiss();
                }
            });

            dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Declining closes the map screen as well as the dialog.
                    finish();
                }
            });

            dialogBuilder.create().show();
        }
    }

    /**
     * 定位数据源
     */
    class DemoLocationSource implements  LocationSource,
            TencentLocationListener {
        private TencentLocationManager locationManager;
        private TencentLocationRequest locationRequest;

        private OnLocationChangedListener mChangedListener;
        private Context mContext;

        DemoLocationSource(Context context) {
            mContext = context;

            // The manager is obtained through getInstance, and the request is created with
            // create() and no further options.
            locationManager = TencentLocationManager.getInstance(mContext);
            locationRequest = TencentLocationRequest.create();
        }

        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
            // A fix is dropped if it reports an error or if no listener is registered, which is
            // the case before activate and after deactivate.
            if (error == TencentLocation.ERROR_OK && mChangedListener != null) {
                // A new Location is built for every fix and carries the Tencent provider name,
                // latitude, longitude and accuracy.
                location = new Location(tencentLocation.getProvider());
                //设置经纬度以及精度
                location.setLatitude(tencentLocation.getLatitude());
                location.setLongitude(tencentLocation.getLongitude());
                location.setAccuracy(tencentLocation.getAccuracy());
                mChangedListener.onLocationChanged(location);
            }

        }

        @Override
        public void onStatusUpdate(String s, int i, String s1) {

        }

        @Override
        public void activate(OnLocationChangedListener changedListener) {
            // The listener is stored before updates are requested, so fixes that arrive at once
            // can still be forwarded.
            mChangedListener = changedListener;
            int ret = locationManager.requestLocationUpdates(locationRequest, this);
            // Return codes 1 to 3 each put a message into the activity title; any other code
            // leaves the title as it is.
            switch (ret) {
                case 1:
                    setTitle("设备缺少使用腾讯定位服务需要的基本条件");
                    break;
                case 2:
                    setTitle("manifest 中配置的 key 不正确");
                    break;
                case 3:
                    setTitle("自动加载libtencentloc.so失败");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void deactivate() {
            // Stops updates and drops every reference, including the context, so the source no
            // longer holds on to the activity.
            locationManager.removeUpdates(this);
            mContext = null;
            locationManager = null;
            locationRequest = null;
            mChangedListener = null;

        }

        public void onPause() {
            // Only the updates are stopped; the listener and request stay, so onResume can restart
            // with the same request.
            locationManager.removeUpdates(this);
        }

        public void onResume() {
            locationManager.requestLocationUpdates(locationRequest, this);
        }
    }


    @Override
    public int getLayoutId() {
        // This layout must contain map_frag, tvTitle and ivLeftIcon for initMap and the view
        // binding to find them.
        return R.layout.activity_map;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

}
