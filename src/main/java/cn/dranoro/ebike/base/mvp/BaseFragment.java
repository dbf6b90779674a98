/*
 * Base for the app's MVP fragments, spreading setup over the fragment lifecycle. init runs in
 * onCreate; inflation, view binding and presenter creation happen in onCreateView; initView and
 * the presenter attach happen in onViewCreated; initData and initEvent run in onActivityCreated.
 * The presenter is detached in onDestroy.
 */
package cn.dranoro.ebike.base.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * @param <T> extends BasePresenter
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements BaseView {
    private T mPresenter;

    public View mRootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept, so when the view is created again the same tree is returned
        // and only rebound.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
        }
        ButterKnife.bind(this, mRootView);
        mPresenter = initPresenter();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The presenter attaches after initView, so view setup cannot rely on an attached
        // presenter.
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initEvent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /**
     * Returns null by default, so a fragment that doesn't override this has no presenter and skips
     * attach and detach.
     */
    protected T initPresenter() {
        return null;
    }

    public T getPresenter() {
        return mPresenter;
    }

    protected abstract int getLayoutId();

    /**
     * 初始化参数 this method execute first.
     */
    protected void init() {

    }

    /**
     * 初始化view.
     */
    protected void initView(View view) {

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
