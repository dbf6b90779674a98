/*
 * Shows a titled help screen with a back button and a banner of five help pictures that the user
 * pages through by hand. init sets the header and then builds the banner, and the back icon
 * finishes the activity.
 */
package cn.dranoro.ebike.module.setting;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.base.mvp.BaseActivity;
import cn.dranoro.ebike.base.mvp.BasePresenter;
import cn.dranoro.ebike.utils.banner.GlideImageLoader;

import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;

public class HelpActivity extends BaseActivity {


    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivLeftIcon)
    ImageView ivLeftIcon;
    @BindView(R.id.banner)
    Banner banner;

    /**
     * Filled by initBanner, which appends rather than replaces, so initBanner must run only once
     * per activity instance.
     */
    ArrayList<Integer> imageList = new ArrayList<>();
    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        super.init();
        tvTitle.setText(R.string.help);
        ivLeftIcon.setImageResource(R.mipmap.back);
        initBanner();
    }

    private void initBanner() {
        imageList.add(R.mipmap.about_intro_page_1);
        imageList.add(R.mipmap.about_intro_page_2);
        imageList.add(R.mipmap.about_intro_page_3);
        imageList.add(R.mipmap.about_intro_page_4);
        imageList.add(R.mipmap.about_intro_page_5);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(imageList);
        banner.setBannerAnimation(Transformer.DepthPage);
        // Autoplay is off, so pages change only when the user swipes.
        banner.isAutoPlay(false);
        banner.setDelayTime(2000);
        banner.setIndicatorGravity(6);
        //设置banner样式
        banner.setBannerStyle(1);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Takes no view because the back icon is its only click source.
     */
    @OnClick(R.id.ivLeftIcon)
    public void onViewClicked() {
        finish();
    }
}
