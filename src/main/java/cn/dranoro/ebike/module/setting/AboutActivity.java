/*
 * Shows the about screen: the title comes from R.string.about, and the left icon, bound through
 * ButterKnife, closes the activity. The screen has no presenter.
 */
package cn.dranoro.ebike.module.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.base.mvp.BaseActivity;
import cn.dranoro.ebike.base.mvp.BasePresenter;

import com.youth.banner.Banner;

/**
 * 描述：关于
 */
public class AboutActivity extends BaseActivity{

    /**
     * AboutActivity_ViewBinding assigns these fields directly, so they must not be private.
     */
    @BindView(R.id.ivLeftIcon)
    ImageView ivLeftIcon;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @BindView(R.id.banner)
    Banner banner;

    @Override
    protected void init() {
        super.init();

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.about);
        ivLeftIcon.setImageResource(R.mipmap.back);
    }

    @OnClick(R.id.ivLeftIcon)
    public void onViewClicked(View view) {
        // The switch has one case, so clicks from any other id do nothing.
        switch (view.getId()) {
            case R.id.ivLeftIcon:
                finish();
                break;
        }
    }
}
