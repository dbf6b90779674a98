/*
 * Settings hub that shows total distance in the chosen unit and offers a km or mile switch. Its
 * rows open the elapsed-time, general and help screens or a web page. BluetoothService is bound in
 * init and, once connected, gets this activity as its notify listener. Each notify array goes to
 * the presenter's setAllMileage, and setAllMileageText is the view method that puts a total on
 * screen. The unit switch updates SettingStatic.userUtil, the unit label and the saved "userUtil"
 * preference.
 */
package cn.dranoro.ebike.module.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.base.mvp.BaseActivity;
import cn.dranoro.ebike.module.setting.mvp.contract.SettingContract;
import cn.dranoro.ebike.module.setting.mvp.present.SettingPresentImpl;
import cn.dranoro.ebike.remote.SettingStatic;
import cn.dranoro.ebike.service.BluetoothService;
import cn.dranoro.ebike.tool.TextTools;
import cn.dranoro.ebike.tool.listener.OnGetBleNotifyInfoListener;
import cn.dranoro.ebike.utils.MathUtils;
import cn.dranoro.ebike.utils.SPreferenceUtils;

import java.text.DecimalFormat;

public class SettingActivity extends BaseActivity<SettingPresentImpl> implements SettingContract.View, OnGetBleNotifyInfoListener {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivLeftIcon)
    ImageView ivLeftIcon;
    @BindView(R.id.ivSettingBanner)
    ImageView ivSettingBanner;
    @BindView(R.id.rlHelp)
    RelativeLayout rlHelp;
    @BindView(R.id.tvAllDistance)
    TextView tvAllDistance;

    /**
     * The pattern "##0.0" gives one decimal place and no grouping: 1234.56 shows as "1234.6" and 0
     * as "0.0".
     */
    DecimalFormat fnum = new DecimalFormat("##0.0");
    BluetoothService mBluetoothService;
    @BindView(R.id.rgSpeedUtil)
    RadioGroup rgSpeedUtil;
    @BindView(R.id.tvDistanceUtil)
    TextView tvDistanceUtil;
    @BindView(R.id.rlElapsedTime)
    RelativeLayout rlElapsedTime;

    /**
     * Unit label shown next to the total, set again whenever the switch changes.
     */
    private String util;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected SettingPresentImpl initPresenter() {
        return new SettingPresentImpl();
    }

    @Override
    protected void init() {
        super.init();
        bindService();
    }

    @Override
    protected void initView() {

        tvTitle.setText(R.string.more);
        ivLeftIcon.setImageResource(R.mipmap.back);
        // As in the other setting screens, the group is checked before its listener is attached,
        // so presetting it does not rewrite the preference. Any non-zero userUtil counts as miles
        // here.
        if (SettingStatic.userUtil == 0) {
            rgSpeedUtil.check(R.id.ivSwitchKM);
            util = getString(R.string.distanceKM);
        } else {
            util = getString(R.string.distanceMile);
            rgSpeedUtil.check(R.id.ivSwitchFeet);
        }
        tvDistanceUtil.setText(util);

        rgSpeedUtil.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.ivSwitchKM:
                        SettingStatic.userUtil = 0;
                        util = getString(R.string.distanceKM);
                        break;
                    case R.id.ivSwitchFeet:
                        SettingStatic.userUtil = 1;
                        util = getString(R.string.distanceMile);
                        break;
                }
                // Only the label and the preference change here. The total already on screen keeps
                // its old number until setAllMileageText runs again, which then converts with the
                // new userUtil.
                tvDistanceUtil.setText(util);
                SPreferenceUtils.put("userUtil", SettingStatic.userUtil);
            }
        });

    }

    /**
     * One handler serves the back icon and four rows, told apart by view id.
     */
    @OnClick({R.id.ivLeftIcon, R.id.rlElapsedTime, R.id.rlGeneral, R.id.rlHelp,  R.id.rlGiveMoney})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivLeftIcon:
                finish();
                break;
            case R.id.rlElapsedTime:
                startActivity(new Intent(this, ElapsedTimeActivity.class));
                break;
            case R.id.rlGeneral:
                startActivity(new Intent(this, GeneralActivity.class));
                break;
            case R.id.rlHelp:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            // Opens the page in whatever app handles ACTION_VIEW for that URI.
            case R.id.rlGiveMoney:
                Uri uri = Uri.parse("https://rewards.example");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bind in init.
        unbindService();
    }

    @Override
    public void setAllMileageText(float value) {
        // The value goes through MathUtils.kmOrMile with the current unit setting before
        // formatting, and TextTools.threadToUiText gets the activity along with the view and the
        // text.
        TextTools.threadToUiText(this, tvAllDistance, fnum.format(MathUtils.kmOrMile(SettingStatic.userUtil, value)));
    }

    @Override
    public void onGetNotifyInfo(int[] data) {
        // The raw notify array is passed on as it is; the presenter decides what it holds.
        getPresenter().setAllMileage(data);
    }

    //region -------- 创建通讯通道 --------
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBluetoothService = ((BluetoothService.BluetoothBinder) service).getService();
            // The listener is only set here, so no notify data reaches this screen before the
            // service connects.
            mBluetoothService.setOnGetBleNotifyInfoListener(SettingActivity.this);
        }

        public void onServiceDisconnected(ComponentName name) {
            // Cleared so that a later reconnect replaces it with the new service instance.
            mBluetoothService = null;

        }

    };

    private void bindService() {
        bindService(new Intent(this, BluetoothService.class), mServiceConnection, BIND_AUTO_CREATE);

    }

    private void unbindService() {
        unbindService(mServiceConnection);
    }
    //endregion
}
