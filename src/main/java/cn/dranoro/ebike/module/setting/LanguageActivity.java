/*
 * Lists four display languages, keeps the chosen position in preferences under "language" and
 * applies it across the app. The adapter starts with the saved position checked and is given this
 * activity as its listener. onLanguageSelect saves the adapter's selection and switches the
 * application context's locale through applyLanguage. It then recreates every activity so each one
 * reloads its strings.
 */
package cn.dranoro.ebike.module.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.base.manager.AppManager;
import cn.dranoro.ebike.base.mvp.BaseActivity;
import cn.dranoro.ebike.base.mvp.BasePresenter;
import cn.dranoro.ebike.module.setting.adapter.OnLanguageSelectListener;
import cn.dranoro.ebike.module.setting.adapter.RecyclerViewSelectAdapter;
import cn.dranoro.ebike.utils.SPreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageActivity extends BaseActivity implements OnLanguageSelectListener {


    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivLeftIcon)
    ImageView ivLeftIcon;
    @BindView(R.id.rvLanguage)
    RecyclerView rvLanguage;

    /**
     * Labels in the same order as LOCALES; an index must name the same language in both.
     */
    List<String> languageList = new ArrayList<>();
    private RecyclerViewSelectAdapter languageAdapter;

    /**
     * The languages in the list's order; the chosen position is saved as "language".
     */
    private static final Locale[] LOCALES = {Locale.SIMPLIFIED_CHINESE, Locale.ENGLISH, Locale.KOREAN, Locale.JAPANESE};

    /**
     * Switches the context's resources to the saved language (简体中文 when none is saved).
     */
    public static void applyLanguage(Context context) {
        // The saved value indexes LOCALES directly, so it must stay within 0 to 3; a larger value
        // throws ArrayIndexOutOfBoundsException. Example: 3 selects Locale.JAPANESE.
        Locale locale = LOCALES[SPreferenceUtils.getInt("language", 0)];
        // The JVM default is changed too, so locale-sensitive formatting follows the chosen
        // language.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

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

        // Fixed labels, each written in its own language, so they read the same whatever the
        // current locale.
        languageList.add("简体中文");
        languageList.add("English");
        languageList.add("한국어");
        languageList.add("日本語");
        languageAdapter = new RecyclerViewSelectAdapter(languageList, SPreferenceUtils.getInt("language", 0), this);
        rvLanguage.setAdapter(languageAdapter);
    }

    @OnClick(R.id.ivLeftIcon)
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ivLeftIcon:
                finish();
                break;
        }
    }

    @Override
    public void onLanguageSelect() {
        // Saved first because applyLanguage reads the position back from preferences.
        SPreferenceUtils.put("language", languageAdapter.getSelection());
        applyLanguage(getApplicationContext());
        // Activities already open keep their old strings until they are recreated.
        AppManager.getAppManager().recreateAllActivity();
    }
}
