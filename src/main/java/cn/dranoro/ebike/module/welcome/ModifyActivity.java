/*
 * Change-password screen. It requires the new password to be typed twice the same and to be six
 * characters long. It then sends the saved phone number with the old and new passwords through
 * HttpModelManager. The reply arrives in handleMessage on this activity's Handler. A leading 1
 * closes the screen with a success toast; a 0, a failed request or an unreadable body shows a
 * failure toast.
 */
package cn.dranoro.ebike.module.welcome;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.base.manager.HttpModelManager;
import cn.dranoro.ebike.base.mvp.BaseActivity;
import cn.dranoro.ebike.base.mvp.BasePresenter;
import cn.dranoro.ebike.utils.SPreferenceUtils;
import cn.dranoro.ebike.utils.ToastUtil;

import java.io.IOException;

import okhttp3.Response;

public class ModifyActivity extends BaseActivity implements Handler.Callback{
    @BindView(R.id.ivLeftIcon) ImageView ivLeftIcon;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.etOldPsw)EditText etOldPsw;
    @BindView(R.id.etNewPsw) EditText etNewPsw;
    @BindView(R.id.etAgainPsw) EditText etAgainPsw;

    /**
     * Created in initEvent and given to modifyPsw, so the reply comes back to handleMessage.
     */
    private Handler handler;
    private int replyCode;

    @Override
    protected void init() {
        super.init();
        ToastUtil.init(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        handler = new Handler(this);
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.more);
        ivLeftIcon.setImageResource(R.mipmap.back);
    }

    @OnClick({R.id.ivLeftIcon, R.id.tvDoRegister})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.ivLeftIcon:
                finish();
                break;
            case R.id.tvDoRegister:
                String oldPSw = etOldPsw.getText().toString();
                String newPSw = etNewPsw.getText().toString();
                String againPSw = etAgainPsw.getText().toString();
                // The mismatch test runs first, so "123456" then "12345" reports a mismatch, not a
                // length error.
                if (!newPSw.equals(againPSw)){
                    ToastUtil.show(getString(R.string.modify_pswErr));
                }else if (againPSw.length() != 6){
                    ToastUtil.show(getString(R.string.psw_formatErr));
                }else {
                    // Uses the phone number saved by a successful login to name the account.
                    String phone = SPreferenceUtils.getString("phoneNumber");
                    // Asynchronous; the reply arrives in handleMessage with what equal to
                    // MODIFY_PSW_HANDLER.
                    HttpModelManager.getInstance().modifyPsw(phone,oldPSw,newPSw,handler);
                }
                break;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what){
            // modify password response
            case HttpModelManager.MODIFY_PSW_HANDLER:
                Response response = (Response)message.obj;
                String results = null;
                try {
                    results = response.body().string();
                    String result[] = results.split(",");
                    // trim lets a reply such as " 1 ,ok" still parse as 1; only the first
                    // comma-separated field is read.
                    replyCode = Integer.parseInt(result[0].trim());
                } catch (IOException | RuntimeException e) {
                    // No reply (obj is null: the request failed) or no number first: not changed.
                    e.printStackTrace();
                    // 0 sends every failure to the same message as a refused change.
                    replyCode = 0;
                }
                // Only 0 and 1 are handled; any other code leaves the screen as it is, with no
                // toast.
                switch (replyCode){
                    case 0:
                        ToastUtil.show(getString(R.string.modify_err));
                        break;
                    case 1:
                        finish();
                        ToastUtil.show(getString(R.string.modify_ok));
                        break;
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter: network calls go straight through HttpModelManager.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify;
    }
}
