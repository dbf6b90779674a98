/*
 * Sends the typed feedback, with the stored phone number, through HttpModelManager and shows a
 * progress dialog until the reply comes back through the Handler. handleMessage reads the reply
 * body and takes the number before the first comma as the result code. It shows a toast for code 0
 * or 1 and closes the dialog. The Handler is created in initView with this activity as its
 * callback, so replies are handled on the thread that ran initView.
 */
package cn.dranoro.ebike.module.setting;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import cn.dranoro.ebike.utils.TextUtils;
import cn.dranoro.ebike.utils.ToastUtil;

import java.io.IOException;

import okhttp3.Response;

/**
 * 描述：意见反馈
 */
public class FeedbackActvity extends BaseActivity implements Handler.Callback {

    @BindView(R.id.ivLeftIcon)
    ImageView ivLeftIcon;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.etFeedback)
    EditText etFeedback;

    private ProgressDialog progressDialog;
    private Handler handler;
    /**
     * This is the result code of the last reply. Code 1 clears the text and reports success. Code
     * 0, also set on a read or parse error, reports a network error. Other values show no toast.
     */
    private int replyCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        ToastUtil.init(this);
        progressDialog = new ProgressDialog(FeedbackActvity.this);
        progressDialog.setMessage(getString(R.string.feedbacking));
        // Touching outside does not close the dialog; handleMessage dismisses it when the reply
        // arrives.
        progressDialog.setCanceledOnTouchOutside(false);
        handler = new Handler(this);
        tvTitle.setText(R.string.feedback);
        ivLeftIcon.setImageResource(R.mipmap.back);
    }

    @OnClick({R.id.ivLeftIcon, R.id.tvOK})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivLeftIcon:
                finish();
                break;
            case R.id.tvOK:
                String feedbackContent = etFeedback.getText().toString();
                // When the text is empty by TextUtils, nothing is sent and no dialog is shown.
                if (TextUtils.isEmpty(feedbackContent)) {
                    return;
                }
                // handleMessage takes the reply as FEEDBACK_HANDLER, an okhttp Response in obj.
                HttpModelManager.getInstance().getFeedback(handler, SPreferenceUtils.getString("phoneNumber"), feedbackContent);
                progressDialog.show();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only FEEDBACK_HANDLER is handled. For any other message the dialog stays up.
        if (msg.what == HttpModelManager.FEEDBACK_HANDLER) {
            Response response = (Response) msg.obj;
            try {
                String reply = response.body().string();
                Log.i("FeedbackActivity", "handleMessage: " + reply);
                Log.i("FeedbackActivity", "handleMessage: " + response.code());
                // Example: a body of "1, ok" gives 1, and a body with no comma is parsed whole.
                replyCode = Integer.parseInt(reply.split(",")[0].trim());
            } catch (IOException | RuntimeException e) {
                // No reply (obj is null when the request failed) or no number first.
                e.printStackTrace();
                replyCode = 0;
            }
            switch (replyCode) {
                case 0:
                    ToastUtil.show(getString(R.string.netErr));
                    break;
                case 1:
                    etFeedback.setText("");
                    ToastUtil.show(getString(R.string.success));
                    break;
            }
            progressDialog.dismiss();
        }
        // Returning false leaves the message unconsumed, so the Handler's own handleMessage also
        // runs.
        return false;
    }
}
