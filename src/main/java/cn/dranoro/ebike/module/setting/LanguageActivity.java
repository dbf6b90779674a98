package cn.dranoro.ebike.module.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.base.mvp.BaseActivity;
import cn.dranoro.ebike.base.mvp.BasePresenter;
import cn.dranoro.ebike.module.setting.adapter.OnLanguageSelectListener;
import cn.dranoro.ebike.module.setting.adapter.RecyclerViewSelectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a fixed list of four language names, each written in its own script.
 */
public class LanguageActivity extends BaseActivity implements OnLanguageSelectListener {


    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivLeftIcon)
    ImageView ivLeftIcon;
    @BindView(R.id.rvLanguage)
    RecyclerView rvLanguage;

    List<String> languageList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_language;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.language));
        ivLeftIcon.setImageResource(R.mipmap.back);

        // Adapter positions follow this order, starting at 0 for 简体中文.
        languageList.add("简体中文");
        languageList.add("English");
        languageList.add("한국어");
        languageList.add("日本語");
        // This activity is passed to the adapter as its OnLanguageSelectListener.
        rvLanguage.setAdapter(new RecyclerViewSelectAdapter(languageList, 0, this));
    }

    @OnClick(R.id.ivLeftIcon)
    public void onViewClicked(View v) {
        // Only the back icon is routed here.
        switch (v.getId()) {
            case R.id.ivLeftIcon:
                finish();
                break;
        }
    }

    @Override
    public void onLanguageSelect() {

    }
}
