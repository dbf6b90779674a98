/*
 * Lets the rider switch the bike's speed limit and lock flags and this screen's keep-screen-on
 * flag, and unbind the saved bike. Each radio group is preset from its SettingStatic value. Its
 * listener writes the new value back to SettingStatic and saves it in preferences; for the two
 * bike flags it also pushes the value to the bike through BluetoothService. The service is bound
 * in init and unbound in onDestroy, and its field stays null until onServiceConnected runs.
 * Unbinding clears the stored MAC in preferences and in the service and closes the connection,
 * either at once on a tap or after a reply of 0 reaches handleMessage.
 */
package cn.dranoro.ebike.module.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.base.manager.HttpModelManager;
import cn.dranoro.ebike.base.mvp.BaseActivity;
import cn.dranoro.ebike.base.mvp.BasePresenter;
import cn.dranoro.ebike.remote.SettingStatic;
import cn.dranoro.ebike.service.BluetoothService;
import cn.dranoro.ebike.utils.SPreferenceUtils;
import cn.dranoro.ebike.utils.ToastUtil;

import java.io.IOException;

import okhttp3.Response;

/**
 * Screen for the speed-limit, lock and keep-screen-on switches. It also handles the unbind result
 * posted to its Handler as UNBIND_MAC_HANDLER.
 */
public class GeneralActivity extends BaseActivity implements Handler.Callback {


    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivLeftIcon)
    ImageView ivLeftIcon;
    @BindView(R.id.rgSpeedLimit)
    RadioGroup rgSpeedLimit;
    @BindView(R.id.rgLock)
    RadioGroup rgLock;
    @BindView(R.id.rgScreen)
    RadioGroup rgScreen;

    /**
     * Null until onServiceConnected and again after onServiceDisconnected; the radio listeners
     * check it for null before writing to the bike.
     */
    private BluetoothService mBluetoothService;
    /**
     * Created in init with this activity as its Callback, so messages sent to it arrive in
     * handleMessage on the thread that ran init.
     */
    private Handler handler;
    /**
     * Last parsed unbind reply: 0 means the unbind succeeded, and -1 marks a missing or
     * non-numeric reply.
     */
    private int replyCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_general;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.more);
        ivLeftIcon.setImageResource(R.mipmap.back);

        // The saved state is checked before the listener below is attached, so presetting the
        // group neither saves nor resends the value. Any non-zero value shows as limited, while
        // the listener only ever stores 0 or 1.
        if (SettingStatic.edSpeedLimit == 0)
            rgSpeedLimit.check(R.id.ivSwitchNoSpeedLimit);
        else
            rgSpeedLimit.check(R.id.ivSwitchSpeedLimit);

        rgSpeedLimit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id that matches neither case, for instance -1 after a clearCheck, leaves the
                // value unchanged, yet it is still saved and sent.
                switch (checkedId) {
                    case R.id.ivSwitchNoSpeedLimit:
                        SettingStatic.edSpeedLimit = 0;
                        break;
                    case R.id.ivSwitchSpeedLimit:
                        SettingStatic.edSpeedLimit = 1;
                        break;
                }
                // The value is saved under "edSpeedLimit" first, then the change is written to the
                // connected device through the bound service (once bound; else the bike gets it on
                // its next connection).
                SPreferenceUtils.put("edSpeedLimit", SettingStatic.edSpeedLimit);
                if (mBluetoothService != null)
                    mBluetoothService.writeSetChange(mBluetoothService.connectedBleDevice);
            }
        });

        if (SettingStatic.edLock == 0)
            rgLock.check(R.id.ivSwitchUnlock);
        else
            rgLock.check(R.id.ivSwitchDoLock);
        // Same save-then-send pattern as the speed limit group, under the "edLock" key.
        rgLock.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.ivSwitchUnlock:
                        SettingStatic.edLock = 0;
                        break;
                    case R.id.ivSwitchDoLock:
                        SettingStatic.edLock = 1;
                        break;
                }
                SPreferenceUtils.put("edLock", SettingStatic.edLock);
                if (mBluetoothService != null)
                    mBluetoothService.writeSetChange(mBluetoothService.connectedBleDevice);
            }
        });

        // Preset before its listener exists, like the other groups; presetting only checks a
        // button and does not touch the window flag.
        if (SettingStatic.userScreen == 0)
            rgScreen.check(R.id.ivSwitchNotNormallyScreen);
        else
            rgScreen.check(R.id.ivSwitchNormallyScreen);
        rgScreen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only this activity's window is changed, so the screen is kept on while this
                // screen is shown; nothing is sent to the bike.
                switch (checkedId) {
                    case R.id.ivSwitchNotNormallyScreen:
                        SettingStatic.userScreen = 0;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        break;
                    case R.id.ivSwitchNormallyScreen:
                        SettingStatic.userScreen = 1;
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        break;
                }
                SPreferenceUtils.put("userScreen", SettingStatic.userScreen);
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        handler = new Handler(this);
        // Binding is asynchronous, so a switch flipped right after opening is only saved locally
        // until onServiceConnected sets the service.
        bindService();
        ToastUtil.init(this);
    }


    private void bindService() {
        bindService(new Intent(this, BluetoothService.class), mServiceConnection, BIND_AUTO_CREATE);

    }

    private void unbindService() {
        unbindService(mServiceConnection);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bind in init; Android throws IllegalArgumentException when unbinding a
        // connection that is not registered.
        unbindService();
    }

    /**
     * The back icon and the unbind row both land here and are told apart by view id.
     */
    @OnClick({R.id.ivLeftIcon, R.id.rlUnbindDevice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivLeftIcon:
                finish();
                break;
            case R.id.rlUnbindDevice:
                // Local unbind: the MAC is cleared in preferences and in the service, and the
                // current connection is closed. These are the same three steps handleMessage runs
                // on a reply of 0, but no request is made from here.
                SPreferenceUtils.put("macAddress", "");
                mBluetoothService.closeConnect(mBluetoothService.connectedBleDevice);
                mBluetoothService.setSaveAddress("");
                ToastUtil.show("解除绑定成功");

                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // msg.obj is an OkHttp Response whose body is a single integer, optionally followed
            // by CRLF, or null when the request failed.
            case HttpModelManager.UNBIND_MAC_HANDLER:// 解除绑定
                Response res = (Response) msg.obj;
                try {
                    String unbindString = res.body().string();
                    Log.i("GeneralActivity", "handleMessage: unbindString");

                    // "\r\n" pairs are removed and the rest trimmed: "0\r\n" and "0\n" parse as 0.
                    unbindString = unbindString.replace("\r\n", "");

                    replyCode = Integer.parseInt(unbindString.trim());
                    Log.i("GeneralActivity", "handleMessage: " + unbindString);
                } catch (IOException | RuntimeException e) {
                    // No reply (obj is null when the request failed) or not a number.
                    e.printStackTrace();
                    replyCode = -1;
                }
                // Example: a body of "0\r\n" parses to 0 and clears the binding, while "1" or an
                // unreadable body leaves the binding in place and shows the network error string.
                if (replyCode == 0) {
                    SPreferenceUtils.put("macAddress", "");
                    mBluetoothService.closeConnect(mBluetoothService.connectedBleDevice);
                    mBluetoothService.setSaveAddress("");
                    ToastUtil.show("解除绑定成功");
                } else
                    ToastUtil.show(getString(R.string.netErr));
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well; a plain Handler does
        // nothing more with the message.
        return false;
    }
    //region -------- 创建通讯通道 --------
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        // The cast only works for a binder handed over in the same process, where it is the
        // service's BluetoothBinder.
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBluetoothService = ((BluetoothService.BluetoothBinder) service).getService();

        }

        // Runs when the service's process goes away; clearing the field makes the radio listeners
        // skip device writes until the service connects again.
        public void onServiceDisconnected(ComponentName name) {
            mBluetoothService = null;


        }

    };
    //endregion
}
