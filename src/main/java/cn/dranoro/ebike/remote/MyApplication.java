/*
 * Process-wide setup that Android runs before any activity or service: crash reporting starts
 * first, then SPreferenceUtils is initialised before LanguageActivity.applyLanguage runs.
 */
package cn.dranoro.ebike.remote;

import android.app.Application;

import cn.dranoro.ebike.module.setting.LanguageActivity;
import cn.dranoro.ebike.utils.SPreferenceUtils;

import com.tencent.bugly.crashreport.CrashReport;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        // The language chosen in LanguageActivity applies from the start.
        SPreferenceUtils.init(this);
        LanguageActivity.applyLanguage(this);


    }
}
