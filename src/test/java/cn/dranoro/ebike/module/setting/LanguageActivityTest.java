package cn.dranoro.ebike.module.setting;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.remote.MyApplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J16: choosing a language in LanguageActivity switches the app's language and keeps it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
    }

    private static boolean marked(Activity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.rvLanguage);
        return list.getChildAt(row).findViewById(R.id.ivSelect).getVisibility() == View.VISIBLE;
    }

    @Test
    public void englishChosenShowsAndStaysAfterRestart() {
        ActivityController<LanguageActivity> controller = Robolectric.buildActivity(LanguageActivity.class).setup();
        LanguageActivity language = controller.get();
        assertEquals("语言", title(language));
        assertTrue(marked(language, 0));

        ((RecyclerView) language.findViewById(R.id.rvLanguage)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        language = controller.get();
        assertEquals("Language", title(language));
        assertTrue(marked(language, 1));
        assertEquals("More", title(Robolectric.buildActivity(SettingActivity.class).setup().get()));

        // A new start: the device's own language again, then the app starts.
        android.content.res.Resources resources = RuntimeEnvironment.getApplication().getResources();
        android.content.res.Configuration config = resources.getConfiguration();
        config.setLocale(Locale.SIMPLIFIED_CHINESE);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        assertEquals("语言", RuntimeEnvironment.getApplication().getString(R.string.language));
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertEquals("Language", title(language));
        assertTrue(marked(language, 1));
        assertFalse(marked(language, 0));
    }
}
