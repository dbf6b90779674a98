/*
 * Profile screen whose back icon closes it and whose pick entry opens the system picker; a chosen
 * picture is stored and ends the screen with a result.
 */
package cn.dranoro.ebike.module.main;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.base.mvp.BaseActivity;
import cn.dranoro.ebike.base.mvp.BasePresenter;
import cn.dranoro.ebike.utils.SPreferenceUtils;

/**
 * 个人信息: picks the avatar with the system picker, saves its URI text as "photo" and returns
 * to MainActivity, which reloads it.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Matched in onActivityResult so that only this request's answer is handled.
     */
    private static final int PICK_PHOTO_REQUEST = 521;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected BasePresenter initPresenter() {
        // The screen has no presenter; its work stays in the activity.
        return null;
    }

    @Override
    protected void initView() {
        // super.initView runs first, so anything the base class sets up exists before this screen
        // adds its own.
        super.initView();
        ImageView ivLeftIcon = findViewById(R.id.ivLeftIcon);
        ivLeftIcon.setImageResource(R.mipmap.back);
        ivLeftIcon.setOnClickListener(this);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.userInfo);
        findViewById(R.id.tvPickPhoto).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivLeftIcon:
                finish();
                break;
            case R.id.tvPickPhoto:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_PHOTO_REQUEST);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, a missing intent or an intent without a URI saves nothing and leaves the
        // screen open.
        if (requestCode == PICK_PHOTO_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            SPreferenceUtils.put("photo", data.getData().toString());
            // RESULT_OK is the signal for the caller to read "photo" again.
            setResult(RESULT_OK);
            finish();
        }
    }
}
