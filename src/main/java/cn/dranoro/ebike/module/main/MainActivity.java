/*
 * Runs the e-bike dashboard screen. It binds a Bluetooth service, scans, and either connects to
 * the saved device address or asks the user to bind each new device it finds. It then shows speed,
 * distance, battery, gear and fault state from each notify packet. The flow runs from init binding
 * the service, to onServiceConnected configuring it and starting a scan, to the scan callback
 * connecting. Once services are discovered, a one-second timer writes the time and initial
 * settings are sent. A disconnect cancels the timer, resets the display and scans again, and
 * handleMessage reacts to a server reply about binding a device.
 */
package cn.dranoro.ebike.module.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.base.manager.HttpModelManager;
import cn.dranoro.ebike.base.mvp.BaseActivity;
import cn.dranoro.ebike.module.fsetting.FunctionSettingActivity;
import cn.dranoro.ebike.module.main.bean.DialogBean;
import cn.dranoro.ebike.module.main.mvp.contract.MainActivityContract;
import cn.dranoro.ebike.module.main.mvp.present.MainActivityPresentImpl;
import cn.dranoro.ebike.module.setting.SettingActivity;
import cn.dranoro.ebike.remote.Contact;
import cn.dranoro.ebike.remote.SettingStatic;
import cn.dranoro.ebike.service.BluetoothService;
import cn.dranoro.ebike.tool.TextTools;
import cn.dranoro.ebike.tool.listener.OnGetBleNotifyInfoListener;
import cn.dranoro.ebike.utils.MathUtils;
import cn.dranoro.ebike.utils.SPreferenceUtils;
import cn.dranoro.ebike.utils.TextUtils;
import cn.dranoro.ebike.utils.ToastUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.clj.fastble.data.BleDevice;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

/**
 * Plays three roles: the MVP view that the presenter drives, the notify listener registered on the
 * service, and the Handler.Callback for the handler created in init.
 */
public class MainActivity extends BaseActivity<MainActivityPresentImpl> implements MainActivityContract.View, OnGetBleNotifyInfoListener, Handler.Callback {
    private static final String TAG = "MainActivity";
    @BindView(R.id.ivLeftIcon)
    ImageView ivLeftIcon;
    @BindView(R.id.tvGear)
    TextView tvGear;
    @BindView(R.id.tvFaultState)
    TextView tvFaultState;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvSpeedNumber)
    TextView tvSpeedNumber;
    @BindView(R.id.tvDistanceUtil)
    TextView tvDistanceUtil;
    @BindView(R.id.tvSpeedUtil)
    TextView tvSpeedUtil;
    @BindView(R.id.flElectricity)
    FrameLayout flElectricity;
    @BindView(R.id.tvElectricity)
    TextView tvElectricity;
    @BindView(R.id.tvBLEstate)
    TextView tvBLEstate;
    @BindView(R.id.ivElectricity)
    ImageView ivElectricity;
    @BindView(R.id.ivUserHead)
    CircleImageView ivUserHead;
    @BindView(R.id.tvUserPhoneNumer)
    TextView tvUserPhoneNumer;
    /**
     * Written by the timer thread each second and read on the UI thread by writeTimeInfoRunnable.
     */
    private String wirteTime;
    /*
     *蓝牙处理
     */
    private BluetoothService mBluetoothService;
    /**
     * Request code for UserInfoActivity; onActivityResult matches it to reload the avatar.
     */
    public static final int UESER_INFO_REQUEST = 520;
    /**
     * Holds the last notify packet; it is stored even when the activity is already destroyed.
     */
    private int[] data;
    /**
     * Raw mileage from the last setCurrentMileageText, kept so onResume can format it again in the
     * current unit.
     */
    float currentDistance;
    private String phoneName;
    /*
     *电池电量
     */
    int batteryResources[] = new int[]{R.mipmap.bat0, R.mipmap.bat17, R.mipmap.bat34,
            R.mipmap.bat50, R.mipmap.bat67, R.mipmap.bat84, R.mipmap.bat100};
    @BindView(R.id.dlUserCenter)
    DrawerLayout dlUserCenter;

    /**
     * 服务链接 产生一个服务Binder对象
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on BluetoothService returning its BluetoothBinder from binding.
            mBluetoothService = ((BluetoothService.BluetoothBinder) service).getService();
            // An empty saved address means no device is bound yet, so onScanning offers bind
            // dialogs instead of auto-connecting.
            String macAddress = SPreferenceUtils.getString("macAddress");
            if (!macAddress.isEmpty()) {
                mBluetoothService.setSaveAddress(macAddress);
            }
            // The listener is set before any scan so packets from the coming connection reach
            // onGetNotifyInfo.
            mBluetoothService.setOnGetBleNotifyInfoListener(MainActivity.this);
            /*
             * 扫描回调
             */
            mBluetoothService.setScanCallback(bleScanCallBack);

            // Passes Contact.RX_SERVICE_UUID as the only service UUID, with the other arguments
            // null and false.
            mBluetoothService.setting(null, null, new String[]{Contact.RX_SERVICE_UUID}, false);
            /*
             *如果设备不支持蓝牙
             */
            if (!mBluetoothService.isSupportBle()) {
                Toast.makeText(mBluetoothService, R.string.notSupportBle, Toast.LENGTH_SHORT)
                        .show();
                finish();
                return;
            }
            // No scan is started here when isOpenAndopenBle returns false.
            if (mBluetoothService.isOpenAndopenBle(MainActivity.this)) {
                mBluetoothService.scan();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so that onResume and onDestroy, which null-check it, stop using a lost
            // service.
            mBluetoothService = null;
        }
    };
    private Timer timer;
    /**
     * Built lazily in showErrorDialog on first use.
     */
    private SimpleDateFormat errorSDF;
    /**
     * One entry per open bind dialog, matched by device address so one device never gets two
     * dialogs; it is emptied once a device is bound.
     */
    private List<DialogBean> dialogList = new ArrayList<>();
    /**
     * Built lazily on the timer thread on its first run.
     */
    private SimpleDateFormat writeSDF;
    /*
     * 蓝牙扫描回调
     */
    BluetoothService.BleScanCallback bleScanCallBack = new BluetoothService.BleScanCallback() {

        @Override
        public void onStartScan() {

            Log.i(TAG, "onScanStarted: 扫描开启");
            TextTools.threadToUiText(MainActivity.this, tvBLEstate, R.string.bleScanning);

        }

        @Override
        public void onScanning(final BleDevice scanResult) {
            // With no saved address, every scanned device goes to showBindDialog on the UI thread,
            // because dialogs must be built there; with one, only an exact address match is
            // connected.
            if (TextUtils.isEmpty(mBluetoothService.getSaveAddress())) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBindDialog(scanResult);
                    }
                });
            } else {
                if (scanResult.getDevice().getAddress().equals(mBluetoothService.getSaveAddress())) {
                    mBluetoothService.connect(scanResult);
                }
            }
            TextTools.threadToUiText(MainActivity.this, tvBLEstate, R.string.bleScanning);
            Log.i(TAG, "onScanning: " + "scanResultMac" + scanResult.getDevice().getName());
            Log.i(TAG, "onScanning: 扫描中");
        }


        @Override
        public void onScanComplete() {
            Log.i(TAG, "onScanComplete: 扫描结束");

            // Rescans after 100 ms only while nothing is connected and no connection is under way,
            // so scanning repeats until the saved device shows up.
            if (mBluetoothService.connectedBleDevice == null) {
                if (!mBluetoothService.isConnecting) {
                    ivElectricity.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBluetoothService.scan();
                        }
                    }, 100);
                }

            }

        }

        @Override
        public void onConnecting() {
            TextTools.threadToUiText(MainActivity.this, tvBLEstate, R.string.connecting);
        }

        @Override
        public void onConnectFail() {
            Log.i(TAG, "onConnectError: 连接错误,稍后将重新扫描连接");
            TextTools.threadToUiText(MainActivity.this, tvBLEstate, R.string.bleDisconnect);
            // Retries the scan 500 ms after a failed connection.
            tvBLEstate.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBluetoothService.scan();
                }
            }, 500);
        }

        @Override
        public void onDisConnected() {
            Log.i(TAG, "onDisConnected: 连接已断开,将继续扫描并连接");
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The runnable can run after the activity is gone, so the views are not
                    // touched then.
                    if (isDestroyed()) {
                        return;
                    }
                    /*
                     * 断开连接取消写入线程
                     */
                    cancelWriteTime();
                    ivElectricity.setImageResource(batteryResources[0]);
                    tvElectricity.setText("0%");
                    tvBLEstate.setText(R.string.bleDisconnect);
                    tvSpeedNumber.setText("0.0");
                    tvDistance.setText(String.valueOf(0));
                    // util is the distance unit text last set in onResume.
                    tvDistanceUtil.setText(util);
                    getPresenter().setError(MainActivity.this);
                }
            });

            // Scanning resumes 100 ms after the disconnect so the bike reconnects on its own.
            tvBLEstate.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mBluetoothService.scan();
                }

            }, 100);
        }

        @Override
        public void onServicesDiscovered() {
            Log.i(TAG, "onServicesDiscovered: 发起写入请求");
            // Starts the clock before writing the initial settings; writeTimeStart does nothing if
            // a timer already runs.
            writeTimeStart();
            getPresenter().writeInitSetting(MainActivity.this, mBluetoothService);
        }
    };
    private Handler handler;
    /**
     * Distance unit text chosen in onResume from SettingStatic.userUtil.
     */
    private String util;
    /**
     * Pattern "##0.0" gives one decimal, e.g. 7 becomes "7.0" and 12.34 becomes "12.3".
     */
    private DecimalFormat fnum;
    /**
     * Raw speed from the last setSpeedText, converted only for display.
     */
    private float currentSpeed;

    @Override
    protected void onResume() {
        super.onResume();
        if (mBluetoothService != null) {
            mBluetoothService.setOnGetBleNotifyInfoListener(this);
        }
        // userUtil 0 selects kilometres and 1 selects miles; any other value leaves the unit text
        // and util as they were.
        if (SettingStatic.userUtil == 0) {
            tvSpeedUtil.setText(R.string.utilKM);
            util = getString(R.string.distanceKM);
        } else if (SettingStatic.userUtil == 1) {
            tvSpeedUtil.setText(R.string.utilMph);
            util = getString(R.string.distanceMile);
        }
        // Redraws the last speed and distance in the current unit, so a change to
        // SettingStatic.userUtil made while away shows on return.
        tvSpeedNumber.setText(fnum.format(MathUtils.kmOrMile1000(SettingStatic.userUtil,currentSpeed)));
        tvDistance.setText(fnum.format(MathUtils.kmOrMile(SettingStatic.userUtil,currentDistance)));
        tvDistanceUtil.setText(util);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so no TimerTask posts to a destroyed activity. The service is
        // closed only once it has connected, and unbound always, as init bound it.
        cancelWriteTime();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mBluetoothService != null) {
            mBluetoothService.closeAndClean();
        }
        unbindService();

    }


    @Override
    protected MainActivityPresentImpl initPresenter() {
        return new MainActivityPresentImpl();
    }

    /**
     * Holds the device being bound between the dialog and the server reply in handleMessage.
     */
    BleDevice tempDevice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Indexed by setFaultStateText; with six entries, the valid positions are 0..5.
     */
    String faultList[] = new String[]{"控制器故障", "电机故障", "电池欠压", "刹车故障", "转把故障", "巡航故障"};

    @Override
    protected void init() {
        super.init();
        // Messages to this handler come back to handleMessage below on the thread that created it.
        handler = new Handler(this);
        ToastUtil.init(this);
        // BIND_AUTO_CREATE creates the service if needed; onServiceConnected follows
        // asynchronously.
        bindService();
        // fnum must exist before onResume and the notify callbacks format with it.
        fnum = new DecimalFormat("##0.0");
    }

    @Override
    protected void initView() {
        super.initView();
        ivLeftIcon.setVisibility(View.GONE);
        phoneName = SPreferenceUtils.getString("phoneNumber");
        // The literal text "null" is shown when no phone number is stored.
        if (phoneName.isEmpty()) {
            tvUserPhoneNumer.setText("null");
        } else {
            tvUserPhoneNumer.setText(phoneName);
        }
        String photo = SPreferenceUtils.getString("photo");
        if (!photo.isEmpty()) {
            Glide.with(this).load(photo).into(ivUserHead);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured sizes are read once the window has focus. The battery icon gets a 120:80 width,
        // e.g. height 40 gives width 60 by integer division.
        int height = ivElectricity.getMeasuredHeight();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ivElectricity.getLayoutParams(); //取控件当前的布局参数
        linearParams.width = height * 120 / 80;// 当控件的高强制设成后宽
        ivElectricity.setLayoutParams(linearParams); //使设置好的布局参数应用到控件

        LinearLayout.LayoutParams flParams = (LinearLayout.LayoutParams) flElectricity.getLayoutParams(); //取控件当前的布局参数
        // The battery frame is made square by copying its height into its width.
        flParams.width = flElectricity.getMeasuredHeight();// 当控件的高强制设成后宽
        flElectricity.setLayoutParams(flParams); //使设置好的布局参数应用到控件
    }

    @Override
    protected void initData() {
        super.initData();
        getPresenter().setInitData();
    }

    /**
     * 绑定蓝牙服务
     */
    private void bindService() {
        // Takes no arguments, so it does not clash with Context.bindService, which it calls with
        // the activity's connection.
        Intent serviceIntent = new Intent(this, BluetoothService.class);
        bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解绑蓝牙服务
     */
    private void unbindService() {
        // Must pair with the bind done in init, since unbinding a connection that was never bound
        // throws.
        unbindService(mServiceConnection);
    }


    /**
     * 获取此Activity的返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Intent parameter named data shadows the field of the same name.
        super.onActivityResult(requestCode, resultCode,
                data);
        switch (requestCode) {
            case UESER_INFO_REQUEST:
                String photo = SPreferenceUtils.getString("photo");
                if (!photo.isEmpty()) {
                    Glide.with(this).load(photo).into(ivUserHead);
                }
                break;
            default:
                // A refused Bluetooth request calls isOpenAndopenBle again.
                if (requestCode == BluetoothService.BLUETOOTH_ENABLE_REQUEST && resultCode != RESULT_OK) {
                    mBluetoothService.isOpenAndopenBle(this);
                }
                break;
        }
    }


    @OnClick({R.id.ivLeftIcon, R.id.ivSetting, R.id.ivUserHead, R.id.llShiftingGear, R.id.tvExitLogin, R.id.tvFunctionSetting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivLeftIcon:
                dlUserCenter.openDrawer(Gravity.START);
                break;
            case R.id.ivSetting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.ivUserHead:
                startActivityForResult(new Intent(this, UserInfoActivity.class), UESER_INFO_REQUEST);
                break;
            case R.id.llShiftingGear:
                // The gear cycles 1→2→3→1, and any value of 3 or more resets to 1. It is then
                // saved and written to the connected device.
                if (SettingStatic.edGear >= 3) {
                    SettingStatic.edGear = 1;
                } else {
                    SettingStatic.edGear += 1;
                }
                tvGear.setText(String.valueOf(SettingStatic.edGear));
                SPreferenceUtils.put("edGear", SettingStatic.edGear);
                mBluetoothService.writeSetChange(mBluetoothService.connectedBleDevice);
                break;
            case R.id.tvExitLogin:
                // Logout is left to the presenter, which gets the service so it can act on the
                // connection.
                getPresenter().exitLogin(this, mBluetoothService);
                break;
            case R.id.tvFunctionSetting:
                startActivity(new Intent(this, FunctionSettingActivity.class));
                break;
            default:
                break;
        }
    }


    @Override
    public void onGetNotifyInfo(int[] data) {

        this.data = data;
        if (isDestroyed()) {
            return;
        }
        // Every packet marks the link as connected, then goes through five presenter steps in this
        // order.
        TextTools.threadToUiText(this, tvBLEstate, R.string.bleConnected);
        getPresenter().setFalutState(data);
        getPresenter().setRealSpeed(data);
        getPresenter().setCurrentMileage(data);
        getPresenter().saveHistoryDistance(data);
        getPresenter().setBattery(data);
    }

    @Override
    public void setSpeedText(float str) {
        currentSpeed = str;
        // Shows the converted speed while currentSpeed keeps the raw value.
        TextTools.threadToUiText(this, tvSpeedNumber, fnum.format(MathUtils.kmOrMile1000(SettingStatic.userUtil,str)));
        Log.i(TAG, "setSpeedText: 当前速度"+ MathUtils.kmOrMile1000(SettingStatic.userUtil,str));
    }

    @Override
    public void setCurrentMileageText(float str) {
        currentDistance = str;
        // Same pattern as speed: the raw mileage is stored and the converted value is shown.
        TextTools.threadToUiText(this, tvDistance, fnum.format(MathUtils.kmOrMile(SettingStatic.userUtil,str)));
    }

    @Override
    public void showBindDialog(final BleDevice bleDevice) {
        // Scan callbacks can still arrive after destroy, and a dialog cannot be shown then.
        if (isDestroyed()) {
            return;
        }
        // Skips devices whose address already has an open dialog, so repeated scan results do not
        // stack prompts.
        for (DialogBean item : dialogList) {
            if (Objects.equals(item.bleDevice.getDevice().getAddress(), bleDevice.getDevice().getAddress())) {
                return;
            }
        }
        MaterialDialog dialog = new MaterialDialog.Builder(this).title("绑定设备").titleGravity(GravityEnum.CENTER)
                .content("绑定设备后,其他设备不能连接该设备").positiveText("ok").cancelable(false).negativeText("cancel")
                .positiveColor(getResources().getColor(R.color.colorAccent))
                .negativeColor(getResources().getColor(R.color.colorAccent))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        // Connects and saves the address in the service and in preferences, where
                        // onServiceConnected reads it on the next launch. Once one device is
                        // chosen, every other open bind dialog is closed and the list emptied.
                        tempDevice = bleDevice;
                        mBluetoothService.connect(tempDevice);
                        mBluetoothService.setSaveAddress(tempDevice.getDevice().getAddress());
                        SPreferenceUtils.put("macAddress", mBluetoothService.getSaveAddress());
                        tempDevice = null;
                        for (DialogBean item : dialogList) {
                            if (item.materialDialog.isShowing()) {
                                item.materialDialog.dismiss();
                            }
                        }
                        dialogList.clear();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        // Only this dialog's entry is removed, so the same device can prompt again
                        // on a later scan. Returning right after remove keeps the for-each loop
                        // from throwing ConcurrentModificationException.
                        materialDialog.dismiss();
                        for (DialogBean item : dialogList) {
                            if (item.materialDialog.equals(materialDialog)) {
                                dialogList.remove(item);
                                return;
                            }
                        }

                    }
                }).show();
        // Recorded after show so the dedupe check and both buttons can find it by device or
        // dialog.
        DialogBean dialogBean = new DialogBean();
        dialogBean.materialDialog = dialog;
        dialogBean.bleDevice = bleDevice;
        dialogList.add(dialogBean);

    }

    /**
     * 显示当前电量
     *
     * @param batteryInt
     */
    @Override
    public void notifyBattery(final int batteryInt) {
        // The views are updated on the UI thread, since only that thread may touch them.
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvElectricity.setText(batteryInt + "%");
                // For example, the index returned for batteryInt selects one of the seven images
                // in batteryResources.
                ivElectricity.setImageResource(batteryResources[getPresenter().setBatteryLevel(batteryInt)]);
            }
        });

    }

    @Override
    public void showErrorDialog() {
        // The time of the disconnect is appended to the dialog text.
        Calendar calendar = Calendar.getInstance();
        if (errorSDF == null) {
            errorSDF = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        }
        String errorTime = errorSDF.format(calendar.getTime());
        new MaterialDialog.Builder(this).canceledOnTouchOutside(false).title("连接已经断开").titleGravity(GravityEnum.CENTER)
                .content("注:android断开会有3秒延迟" + errorTime).alwaysCallSingleChoiceCallback()
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {

                        materialDialog.dismiss();
                    }
                }).positiveText("ok").positiveColor(getResources().getColor(R.color.leftIconColor)).show();

    }

    @Override
    public void setFaultStateText(int faultPosition) {
        // -1 means no fault; any other value is taken as an index into faultList.
        if (faultPosition == -1) {
            tvFaultState.setText(R.string.noFault);
            return;
        }
        tvFaultState.setText(faultList[faultPosition]);

    }


    /**
     * 开始计时
     */
    public void writeTimeStart() {
        // Creates a timer only when none exists, so repeated calls never start a second one. The
        // first run is after 1000 ms and then every 1000 ms on the Timer's own thread.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Calendar instance = Calendar.getInstance();
                    if (writeSDF == null) {
                        // The pattern has a leading space, e.g. " 14:05:09".
                        writeSDF = new SimpleDateFormat(" HH:mm:ss");
                    }
                    wirteTime = writeSDF.format(instance.getTime());
                    // The time is formatted on the timer thread; the write itself is handed to the
                    // UI thread.
                    MainActivity.this.runOnUiThread(writeTimeInfoRunnable);
                }

            }, 1000, 1000);
        }
    }


    Runnable writeTimeInfoRunnable = new Runnable() {
        @Override
        public void run() {
            // Sends the latest formatted time through the presenter over the current service.
            getPresenter().writeTimeInfo(MainActivity.this, mBluetoothService, wirteTime);
        }
    };

    /**
     * 停止计时
     */
    private void cancelWriteTime() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so it is set to null and writeTimeStart
            // builds a new one.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The code parsed from the server reply.
     */
    private int replyCode;

    @Override
    public boolean handleMessage(Message msg) {
        Response response;
        switch (msg.what) {
            case HttpModelManager.BIND_MAC_HANDLER:
                response = (Response) msg.obj;
                // No reply (obj is null when the request failed) or one that is not a number
                // gives -1, which the switch below leaves alone.
                try {
                    // Strips CRLF and spaces before parsing, e.g. "0\r\n" gives 0.
                    String replace = response.body().string().replace("\r\n", "");
                    replyCode = Integer.parseInt(replace.trim());
                    Log.i(TAG, "handleMessage: " + replace);
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    replyCode = -1;
                }
                // Reply 0 means the device is free, so it is connected and saved as in the
                // dialog's positive button. Reply 1 means it is bound elsewhere, so the user is
                // told and the pending device dropped.
                switch (replyCode) {
                    case 0:
                        // 设备未绑定,连接设备并保存其地址
                        mBluetoothService.connect(tempDevice);
                        mBluetoothService.setSaveAddress(tempDevice.getDevice().getAddress());
                        SPreferenceUtils.put("macAddress", mBluetoothService.getSaveAddress());
                        tempDevice = null;
                        for (DialogBean item : dialogList) {
                            if (item.materialDialog.isShowing()) {
                                item.materialDialog.dismiss();
                            }
                        }
                        dialogList.clear();
                        break;
                    case 1:
                        // 设备已被绑定
                        ToastUtil.show("该设备已绑定,请绑定其他设备");
                        tempDevice = null;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;

        }
        // Returning false lets the Handler's own handleMessage run after this one.
        return false;
    }
}
