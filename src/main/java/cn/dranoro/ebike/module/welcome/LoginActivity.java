/*
 * Login screen that goes straight to MainActivity when a phone number and password entry are
 * already saved; otherwise it sends the typed credentials through HttpModelManager. The reply
 * comes back to handleMessage on this activity's Handler as an OkHttp Response whose body reads
 * "code,factory". Code 2 saves the phone number, a SHA-256 hex digest of the password and the
 * factory, then opens MainActivity. Codes 0 and 1 show an error toast, and anything else,
 * including a failed request, shows a network error.
 */
package cn.dranoro.ebike.module.welcome;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.base.manager.HttpModelManager;
import cn.dranoro.ebike.base.mvp.BaseActivity;
import cn.dranoro.ebike.base.mvp.BasePresenter;
import cn.dranoro.ebike.module.main.MainActivity;
import cn.dranoro.ebike.utils.SPreferenceUtils;
import cn.dranoro.ebike.utils.TextUtils;
import cn.dranoro.ebike.utils.ToastUtil;

import java.io.IOException;

import okhttp3.Response;
import okio.ByteString;

public class LoginActivity extends BaseActivity implements Handler.Callback {
    @BindView(R.id.etLoginPhone) EditText etLoginPhone;
    @BindView(R.id.etLoginPsw) EditText etLoginPsw;
    @BindView(R.id.tvTitle) TextView tvTitle;

    /**
     * Created in initEvent and passed to each login request, so the reply is handled by
     * handleMessage.
     */
    private Handler handler;
    /**
     * factory is set only from a login reply; phone and password hold either the saved values or
     * the text typed last.
     */
    private String factory,phone,password;
    Response response;
    private int replyCode;
    private ProgressDialog progressDialog;
    /**
     * Set only when saved credentials were found; while set, the error toasts for codes 0 and 1
     * are skipped.
     */
    private boolean isAutoLogin;

    @Override
    protected void init() {
        super.init();
        ToastUtil.init(this);
    }

    @Override
    protected void initView() {
        super.initView();
        progressDialog = new ProgressDialog(this);
        // Touches outside the dialog don't close it, so it stays up until handleMessage dismisses
        // it.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        handler = new Handler(this);
        phone = SPreferenceUtils.getString("phoneNumber");
        password = SPreferenceUtils.getString("password");
        // Any saved pair counts as logged in; the stored value is a digest and is neither checked
        // nor resent here.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)){
            isAutoLogin = true;
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            // finish removes this screen, so Back from MainActivity doesn't return to it.
            finish();
        }
    }


    @OnClick({R.id.tvLogin, R.id.tvDoRegister})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvLogin:
                phone = etLoginPhone.getText().toString();
                password = etLoginPsw.getText().toString();
                // On a format failure no request is sent and no dialog is shown.
                if (!TextUtils.checkPhoneAndPsw(phone, password)) {
                    ToastUtil.show(R.string.phonePsw_formatErr);
                } else {
                    progressDialog.setMessage(getString(R.string.loarding));
                    progressDialog.show();
                    // Asynchronous; the result arrives later in handleMessage with what equal to
                    // LOGIN_HANDLER.
                    HttpModelManager.getInstance().login(phone, password, handler);
                }
                break;
            case R.id.tvDoRegister:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
        }
    }
    @Override
    public boolean handleMessage(Message message) {
       // Messages with any other what value are ignored.
       switch (message.what){
           // login response
           case HttpModelManager.LOGIN_HANDLER:
               response = (Response)message.obj;
               String results = null;
               try {
                   // OkHttp's string() reads and closes the body, so it is called only once per
                   // response.
                   results = response.body().string();
                   // A body "2,abc" gives replyCode 2 and factory "abc"; a body with no comma
                   // throws ArrayIndexOutOfBoundsException, which the catch turns into -1.
                   String result[] = results.split(",");
                   replyCode = Integer.parseInt(result[0]);
                   factory = result[1];
               } catch (IOException | RuntimeException e) {
                   // No reply (obj is null when the request failed) or not "code,factory".
                   e.printStackTrace();
                   // -1 matches no case below, so it falls to the network-error branch.
                   replyCode = -1;
               }
               switch (replyCode){
                   case 0:
                       progressDialog.dismiss();
                       // When the flag is set, the toast is skipped and the flag cleared, so a
                       // later manual attempt shows errors again.
                       if (!isAutoLogin) {
                           ToastUtil.show(getString(R.string.phone_NullErr));
                       }else {
                           isAutoLogin =false;
                       }
                       break;
                   case 1:
                       progressDialog.dismiss();
                       if (!isAutoLogin) {
                           ToastUtil.show(getString(R.string.psw_nullErr));
                       }else {
                           isAutoLogin =false;
                       }
                       break;
                   case 2:
                       // These saved entries are what initEvent checks on the next launch to skip
                       // this screen.
                       SPreferenceUtils.put("phoneNumber",phone);
                       // Only a digest is kept: auto-login just needs to know a login succeeded.
                       SPreferenceUtils.put("password", ByteString.encodeUtf8(password).sha256().hex());
                       SPreferenceUtils.put("factory",factory);
                       startActivity(new Intent(LoginActivity.this, MainActivity.class));
                       // Dismissing before finish keeps the dialog from outliving the activity's
                       // window.
                       progressDialog.dismiss();
                       finish();
                       break;
                   default:
                       progressDialog.dismiss();
                       ToastUtil.show(getString(R.string.netErr));
                       break;
               }
               break;
       }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter: this screen calls HttpModelManager directly.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }
}
