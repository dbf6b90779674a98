/*
 * Shows and edits the bike's settings: wheel size, pole number, light, cruise, zero start and
 * distance unit. Each change is written into SettingStatic and saved with SPreferenceUtils. Bike
 * settings are also pushed through the bound BluetoothService with writeSetChange. The service,
 * bound in init, reports live notify data to this activity, which hands it to the presenter;
 * voltage and total mileage are displayed through setBatteryVoltageText and setAllMileageText.
 * Wheel size and pole number are picked in SelectNumberDialog lists, whose choices come back
 * through onDialogEnter.
 */
package cn.dranoro.ebike.module.fsetting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.base.mvp.BaseActivity;
import cn.dranoro.ebike.module.fsetting.dapter.OnDialogClickListener;
import cn.dranoro.ebike.module.fsetting.dialog.SelectNumberDialog;
import cn.dranoro.ebike.module.fsetting.mvp.contract.FunctionContract;
import cn.dranoro.ebike.module.fsetting.mvp.present.FunctionPresentImpl;
import cn.dranoro.ebike.remote.SettingStatic;
import cn.dranoro.ebike.service.BluetoothService;
import cn.dranoro.ebike.tool.TextTools;
import cn.dranoro.ebike.tool.listener.OnGetBleNotifyInfoListener;
import cn.dranoro.ebike.utils.MathUtils;
import cn.dranoro.ebike.utils.SPreferenceUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FunctionSettingActivity extends BaseActivity<FunctionPresentImpl> implements FunctionContract.View, OnGetBleNotifyInfoListener, OnDialogClickListener {

    /**
     * Passed to each dialog and returned as onDialogEnter's where argument, telling which setting
     * the picked number belongs to.
     */
    public static final int WHEEL_DIALOG = 1;
    public static final int POLE_DIALOG = 2;
    /**
     * The pattern ##0.0 gives one decimal place and at least one integer digit: 36.48 shows as
     * 36.5, and 0.04 as 0.0.
     */
    private DecimalFormat fnum;
    /**
     * Label of the current distance unit, kept in step with SettingStatic.userUtil.
     */
    private String util;

    @BindView(R.id.ivLeftIcon)
    ImageView ivLeftIcon;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvWheelDiameter)
    TextView tvWheelDiameter;
    @BindView(R.id.tvPoleNumber)
    TextView tvPoleNumber;
    @BindView(R.id.rgsLight)
    RadioGroup rgsLight;
    @BindView(R.id.rgsCruise)
    RadioGroup rgsCruise;
    @BindView(R.id.rgsZeroStart)
    RadioGroup rgsZeroStart;
    @BindView(R.id.rgSpeedUtil)
    RadioGroup rgSpeedUtil;
    @BindView(R.id.tvAllDistance)
    TextView tvAllDistance;
    @BindView(R.id.tvElectricity)
    TextView tvElectricity;
    @BindView(R.id.tvDistanceUtil)
    TextView tvUtil;


    /**
     * Both lists are filled in initData. Pole numbers run from 2 to 80 in steps of 2 (40 entries);
     * wheel sizes run from 2 to 28 in steps of 2 (14 entries).
     */
    List<Integer> poleList = new ArrayList<>();
    List<Integer> wheelRadiu = new ArrayList<>();

    private SelectNumberDialog wheelRadiuListDialog,poleNumberListDialog;

    /**
     * Null until onServiceConnected and again after onServiceDisconnected, so every write checks
     * it first.
     */
    BluetoothService mBluetoothService;
    @Override
    protected FunctionPresentImpl initPresenter() {
        return new FunctionPresentImpl();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_function;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void init() {
        super.init();
        // bindService only requests the binding. The service arrives later in onServiceConnected,
        // so mBluetoothService can still be null while initView runs.
        bindService();
        fnum = new DecimalFormat("##0.0");
    }

    private void bindService() {
        bindService(new Intent(this, BluetoothService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindService() {
        unbindService(mServiceConnection);
    }

    @Override
    protected void initData() {
        super.initData();
        for (int i = 2; i <= 80; i += 2) {
            poleList.add(i);
        }
        for (int i = 2; i <= 28; i += 2) {
            wheelRadiu.add(i);
        }
    }


    @Override
    protected void initView() {
        tvTitle.setText(R.string.vehicleSettings);
        ivLeftIcon.setImageResource(R.mipmap.back);
        tvWheelDiameter.setText(String.format(getString(R.string.wheelUtil), SettingStatic.edWheelRadiu));
        tvPoleNumber.setText(String.valueOf(SettingStatic.edPoleNumber));
        // Maps a stored even value to its list position, since entry i holds 2i+2. For example, a
        // pole number of 48 gives index 23, and a wheel size of 26 gives index 12.
        int poleNumberIndex = SettingStatic.edPoleNumber / 2 - 1;
        int wheelRadiuIndex = SettingStatic.edWheelRadiu / 2 - 1;
        poleNumberListDialog = new SelectNumberDialog(this, poleList, POLE_DIALOG, poleNumberIndex, this);
        wheelRadiuListDialog = new SelectNumberDialog(this, wheelRadiu, WHEEL_DIALOG, wheelRadiuIndex, this);

        // A value of 0 selects kilometres; any other value selects miles.
        if (SettingStatic.userUtil == 0) {
            rgSpeedUtil.check(R.id.ivSwitchKM);
            this.util = getString(R.string.distanceKM);
        } else {
            this.util = getString(R.string.distanceMile);
            rgSpeedUtil.check(R.id.ivSwitchFeet);
        }
        tvUtil.setText(util);
        rgSpeedUtil.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only the label and the stored unit change here; nothing is sent to the bike.
                // setAllMileageText reads userUtil on each call, so mileage shown after the switch
                // uses the new unit.
                switch (i) {
                    case R.id.ivSwitchKM:
                        SettingStatic.userUtil = 0;
                        util = getString(R.string.distanceKM);
                        break;
                    case R.id.ivSwitchFeet:
                        SettingStatic.userUtil = 1;
                        util = getString(R.string.distanceMile);
                        break;
                }
                tvUtil.setText(util);
                SPreferenceUtils.put("userUtil", SettingStatic.userUtil);
            }
        });

        // A value of 0 checks the off button; any other value checks the on button.
        if (SettingStatic.edLight == 0) {
            rgsLight.check(R.id.ivNoSwitchLightUp);
        } else {
            rgsLight.check(R.id.ivDoSwitchLightUp);
        }
        rgsLight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.ivDoSwitchLightUp:
                        SettingStatic.edLight = 1;
                        break;
                    case R.id.ivNoSwitchLightUp:
                        SettingStatic.edLight = 0;
                        break;
                }
                SPreferenceUtils.put("edLight", SettingStatic.edLight);
                // Sends the current settings to the connected bike. The new value is already in
                // SettingStatic and saved before this write, so with the service not bound yet the
                // bike gets it on its next connection.
                if (mBluetoothService != null)
                    mBluetoothService.writeSetChange(mBluetoothService.connectedBleDevice);
            }
        });
        if (SettingStatic.edCruise == 0) {
            rgsCruise.check(R.id.ivNoSwitchCruise);
        } else {
            rgsCruise.check(R.id.ivDoSwitchCruise);
        }
        rgsCruise.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.ivDoSwitchCruise:
                        SettingStatic.edCruise = 1;
                        break;
                    case R.id.ivNoSwitchCruise:
                        SettingStatic.edCruise = 0;
                        break;
                }
                SPreferenceUtils.put("edCruise", SettingStatic.edCruise);
                if (mBluetoothService != null)
                    mBluetoothService.writeSetChange(mBluetoothService.connectedBleDevice);
            }
        });
        // zero start is stored inverted: 0 means enabled
        if (SettingStatic.edZeroStart == 0) {
            rgsZeroStart.check(R.id.ivDoSwitchZeroStart);
        } else {
            rgsZeroStart.check(R.id.ivNoSwitchZeroStart);
        }
        rgsZeroStart.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.ivDoSwitchZeroStart:
                        SettingStatic.edZeroStart = 0;
                        break;
                    case R.id.ivNoSwitchZeroStart:
                        SettingStatic.edZeroStart = 1;
                        break;
                }
                SPreferenceUtils.put("edZeroStart", SettingStatic.edZeroStart);
                if (mBluetoothService != null)
                    mBluetoothService.writeSetChange(mBluetoothService.connectedBleDevice);
            }
        });

    }


    /**
     * ButterKnife routes clicks on these four views here. Both dialogs were already built in
     * initView, so they only need to be shown.
     */
    @OnClick({R.id.ivLeftIcon, R.id.rlWheelRadius, R.id.rlPoleNumber, R.id.rlMap})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivLeftIcon:
                finish();
                break;
            case R.id.rlWheelRadius:
                wheelRadiuListDialog.show();
                break;
            case R.id.rlPoleNumber:
                poleNumberListDialog.show();
                break;
            case R.id.rlMap:
                startActivity(new Intent(FunctionSettingActivity.this, MapActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds with the same connection object that bindService received, as Android requires
        // for releasing the binding.
        unbindService();
    }

    /**
     * Created as a field initializer, so it already exists when onCreate reaches init and calls
     * bindService.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Casting the binder to BluetoothService.BluetoothBinder reaches the service itself.
            // Registering this activity as the notify listener sends live bike data to
            // onGetNotifyInfo.
            mBluetoothService = ((BluetoothService.BluetoothBinder) iBinder).getService();
            mBluetoothService.setOnGetBleNotifyInfoListener(FunctionSettingActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothService = null;
        }
    };


    @Override
    public void onGetNotifyInfo(int[] bleNotifyInfo) {
        // The same raw notify array goes to the presenter twice: once for battery voltage and once
        // for total mileage.
        getPresenter().setBatteryVoltage(bleNotifyInfo);
        getPresenter().setAllMileage(bleNotifyInfo);
    }

    @Override
    public void setBatteryVoltageText(double batteryVoltage) {
        String voltage = fnum.format(batteryVoltage);
        TextTools.threadToUiText(FunctionSettingActivity.this, tvElectricity, voltage);
    }

    @Override
    public void setAllMileageText(float mAllMileage) {
        // Converts with the unit in effect at this call, then formats the result to one decimal
        // place.
        String mileage = fnum.format(MathUtils.kmOrMile(SettingStatic.userUtil, mAllMileage));
        TextTools.threadToUiText(FunctionSettingActivity.this, tvAllDistance, mileage);
    }

    @Override
    public void onDialogEnter(int entry, int where) {
        // where tells which dialog fired. entry is the number the user picked; it is stored as is,
        // shown at once, saved, and then sent to the bike if the service is bound.
        switch (where) {
            case WHEEL_DIALOG:
                SettingStatic.edWheelRadiu = entry;
                tvWheelDiameter.setText(String.format(getString(R.string.wheelUtil), entry));
                SPreferenceUtils.put("edWheelRadiu", SettingStatic.edWheelRadiu);
                if (mBluetoothService != null)
                    mBluetoothService.writeSetChange(mBluetoothService.connectedBleDevice);
                break;
            case POLE_DIALOG:
                SettingStatic.edPoleNumber = entry;
                tvPoleNumber.setText(String.valueOf(entry));
                SPreferenceUtils.put("edPoleNumber", SettingStatic.edPoleNumber);
                if (mBluetoothService != null)
                    mBluetoothService.writeSetChange(mBluetoothService.connectedBleDevice);
                break;
        }
    }

}
