/*
 * Splash screen that shows a server picture, then moves to the login screen once the presenter's
 * permissionBLE check passes. The check first runs 2000 ms after init. If it returns false, moving
 * on waits for a permission result with request code 133. A grant opens login, and a denial runs
 * the check again. Each path that opens login also finishes this activity, so back does not return
 * here.
 */
package cn.dranoro.ebike.module.welcome;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import butterknife.BindView;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.base.mvp.BaseActivity;
import cn.dranoro.ebike.module.welcome.contract.WelcomeContract;
import cn.dranoro.ebike.module.welcome.present.WelcomePresentImpl;
import cn.dranoro.ebike.remote.Api;

import com.bumptech.glide.Glide;

public class WelcomeActivity extends BaseActivity<WelcomePresentImpl> implements WelcomeContract.View {
    /**
     * Results with any other request code are ignored by onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 133;
    @BindView(R.id.ivBackground)
    ImageView ivBackground;

    @Override
    public int getLayoutId() {
        return R.layout.activty_welcome;
    }

    @Override
    protected WelcomePresentImpl initPresenter() {
        return new WelcomePresentImpl();
    }

    @Override
    protected void init() {
        super.init();
        // The check runs after 2000 ms, unless the user has left the screen by then. If
        // permissionBLE returns false, the screen stays until a grant result arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // isFinishing stops the delayed task from opening login after the user has already
                // left.
                if (!isFinishing() && getPresenter().permissionBLE(WelcomeActivity.this)) {
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                    finish();
                }
            }
        }, 2000);
    }

    @Override
    protected void initData() {
        super.initData();
        setWelcomeBackground(Api.WELCOME_PICTURE_URL);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void setWelcomeBackground(String path) {
        // The picture at the server's address plus the given path (Api.WELCOME_PICTURE_URL).
        Glide.with(this).load(Api.BASE_API + path).into(ivBackground);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION) {
            // An empty result array counts as a denial.
            if (grantResults.length > 0 && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            } else {
                // A denied or empty result runs the check again instead of leaving the screen.
                getPresenter().permissionBLE(this);
            }
        }
    }

}
