/*
 * Base for the app's MVP screens. onCreate shows the subclass layout, registers the activity with
 * AppManager, binds ButterKnife views, creates and attaches the presenter, and then calls init,
 * initView, initData and initEvent in that order, so each hook can rely on the earlier ones.
 * onDestroy removes the activity from AppManager and detaches the presenter.
 */
package cn.dranoro.ebike.base.mvp;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.dranoro.ebike.base.manager.AppManager;
import cn.dranoro.ebike.remote.SettingStatic;
import cn.dranoro.ebike.tool.ScreenTool;
import cn.dranoro.ebike.utils.SPreferenceUtils;

public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements BaseView {
    private T mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        AppManager.getAppManager().addActivity(this);
        // ButterKnife.bind must come after setContentView; called earlier, it would find no views
        // to bind.
        ButterKnife.bind(this);
        mPresenter = initPresenter();
        // initPresenter may return null, which skips the attach here and the detach in onDestroy.
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        // Set up before the hooks run, so subclasses can read and write preferences from init
        // onward.
        SPreferenceUtils.init(getApplicationContext());
        init();
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, so a screen setting changed on another screen takes effect on
        // returning here. A value of 1 keeps the screen on; any other value lets it sleep.
        if (SettingStatic.userScreen == 1)
            ScreenTool.keepScreen(BaseActivity.this, true);
        else
            ScreenTool.keepScreen(BaseActivity.this, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    public T getPresenter() {
        return mPresenter;
    }

    /**
     * 初始化 presenter.
     *
     * @return the presenter   extends BasePresenter<V>
     */
    protected abstract T initPresenter();

    /**
     * Gets layout id. R.layout.xxxxx
     *
     * @return the layout id
     */
    public abstract int getLayoutId();

    protected void initToolbar(@NonNull Toolbar toolbar, @Nullable TextView center, @StringRes int centerStr, @DrawableRes int navigationResId) {
        if (center != null)
            center.setText(centerStr);
        // Clears the action bar's own title so that only the centered TextView shows a title. With
        // center null, no title appears at all.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(navigationResId);
    }

    /**
     * get the content container view id; 0 by default.
     *
     * @return the content container view id
     */
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * 初始化参数 this method execute first.
     */
    protected void init() {

    }

    /**
     * 初始化view.
     */
    protected void initView() {

    }

    /**
     * 初始化数据.
     */
    protected void initData() {

    }

    /**
     * 初始化View的事件.
     */
    protected void initEvent() {

    }
}
