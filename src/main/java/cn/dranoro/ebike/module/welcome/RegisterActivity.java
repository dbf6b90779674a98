/*
 * Registration screen that fetches a manufacturer list, shows it as a single-choice list, and
 * sends the phone, password and chosen manufacturer to the server. Both requests go through
 * HttpModelManager with this activity's Handler. Their replies come back as Messages on that
 * Handler, told apart by msg.what, with an okhttp Response in obj. handleMessage reads the code
 * from the register reply and the list from the manufacturer reply. changjiaInfo and the adapter
 * share the same array, so the adapter's selection index can be used directly on it.
 */
package cn.dranoro.ebike.module.welcome;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.base.manager.HttpModelManager;
import cn.dranoro.ebike.base.mvp.BaseActivity;
import cn.dranoro.ebike.base.mvp.BasePresenter;
import cn.dranoro.ebike.module.welcome.adapter.ManufacturerRecyclerViewAdapter;
import cn.dranoro.ebike.utils.TextUtils;
import cn.dranoro.ebike.utils.ToastUtil;

import java.io.IOException;

import okhttp3.Response;

public class RegisterActivity extends BaseActivity implements Handler.Callback {
    private static final String TAG = "RegisterActivity";

    @BindView(R.id.rvManufacturer)
    RecyclerView rvManufacturer;
    @BindView(R.id.etRegPhone)
    EditText etRegPhone;
    @BindView(R.id.etRegPsw)
    EditText etRegPsw;

    /**
     * Built over this activity as its Callback, so every reply from HttpModelManager ends up in
     * handleMessage.
     */
    private Handler handler;
    /**
     * These are the default manufacturers until the manufacturer list reply replaces the array.
     * The adapter's selection index points into this array.
     */
    String[] changjiaInfo = {"czachdz", "other"};
    private ManufacturerRecyclerViewAdapter manufacturerRecyclerViewAdapter;

    /**
     * Last code parsed from a register reply, or -1 when the reply could not be read or parsed.
     */
    private int registerCode;


    @Override
    protected void initView() {
        super.initView();
        ToastUtil.init(this);
        handler = new Handler(this);
        // The adapter must exist before the manufacturer list arrives, because handleMessage calls
        // it without a null check.
        initRecyclerView();

    }

    @Override
    protected void initData() {
        super.initData();
        // Asynchronous, so the list shown first is the default array until the reply swaps it.
        HttpModelManager.getInstance().getChangjia(handler);
    }

    @OnClick({R.id.tvDoRegister, R.id.ivLeftIcon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivLeftIcon:
                finish();
                break;
            case R.id.tvDoRegister:
                String phone = String.valueOf(etRegPhone.getText());
                String psw = etRegPsw.getText().toString();
                // Only input that passes checkPhoneAndPsw is sent; anything else just shows a
                // format error toast.
                if (TextUtils.checkPhoneAndPsw(phone,psw)) {
                    // The index is valid for this array because setManufacturer is always given
                    // changjiaInfo itself, and it resets the selection to 0 whenever the array
                    // changes.
                    String manufacturer = changjiaInfo[manufacturerRecyclerViewAdapter.getSelection()];
                    HttpModelManager.getInstance().register(phone, psw, manufacturer, handler);
                } else {
                    ToastUtil.show(R.string.phonePsw_formatErr);
                }
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        Response response = (Response) msg.obj;
        if (msg.what == HttpModelManager.REGISTER_HANDLER) {
            try {
                // Only the part before the first comma counts, trimmed; for example a body of " 1
                // ,ok" gives 1, and a body of "0" gives 0.
                registerCode = Integer.parseInt(response.body().string().split(",")[0].trim());
            } catch (IOException | RuntimeException e) {
                // No reply (obj is null when the request failed) or no number first.
                e.printStackTrace();
                registerCode = -1;
            }
            // Released on both success and failure paths, since a null response already ended in
            // the catch above.
            if (response != null) {
                response.close();
            }
            // Codes other than 0 and 1 show the network error and leave the screen open.
            switch (registerCode) {
                case 0:
                    ToastUtil.show(getString(R.string.reg_err));
                    break;
                case 1:
                    ToastUtil.show(getString(R.string.reg_ok));
                    finish();
                    break;
                default:
                    ToastUtil.show(getString(R.string.netErr));
                    break;
            }
        } else if (msg.what == HttpModelManager.CHANGJIA_TXT_HANDLER) {
            try {
                // The body is a comma-separated list, so "a,b" gives two rows. A failed request
                // (obj is null) or an error page keeps the list there is.
                if (response != null && response.isSuccessful()) {
                    changjiaInfo = response.body().string().split(",");
                    manufacturerRecyclerViewAdapter.setManufacturer(changjiaInfo);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response != null) {
                response.close();
            }
        }
        // Returning false lets the Handler's own handleMessage run after this one.
        return false;
    }

    /**
     * Vertical list whose adapter starts on the default array.
     */
    public void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rvManufacturer.setLayoutManager(linearLayoutManager);
        manufacturerRecyclerViewAdapter = new ManufacturerRecyclerViewAdapter(changjiaInfo);
        rvManufacturer.setAdapter(manufacturerRecyclerViewAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_registered;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; this screen talks to HttpModelManager directly.
        return null;
    }
}
