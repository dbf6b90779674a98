/*
 * Checks the language choice. The screen starts with the Chinese title and row 0 marked; tapping
 * row 1 switches to English at once and in other screens. That choice survives a restart in which
 * the device locale is reset to Simplified Chinese and MyApplication.onCreate runs again. The
 * second test switches language while MainActivity sits stopped beneath, then expects it to show
 * English and reconnect when resumed.
 */
package cn.dranoro.ebike.module.setting;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;
import java.util.Stack;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.base.manager.AppManager;
import cn.dranoro.ebike.bike.BikeRig;
import cn.dranoro.ebike.module.main.MainActivity;
import cn.dranoro.ebike.remote.MyApplication;
import cn.dranoro.ebike.utils.SPreferenceUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a language in LanguageActivity switches the app's language and keeps it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Before
    public void freshProcess() {  // no activity left open by an earlier test
        // The activity stack lives on the AppManager singleton, so without clearing it would carry
        // activities left over from earlier tests.
        ReflectionHelpers.<Stack<?>>getField(AppManager.getAppManager(), "activityStack").clear();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
    }

    /**
     * A row counts as chosen when its ivSelect view is visible.
     */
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
        // Idling the main looper runs the switch's posted work; the activity is then read again
        // from the controller.
        shadowOf(Looper.getMainLooper()).idle();
        language = controller.get();
        assertEquals("Language", title(language));
        assertTrue(marked(language, 1));
        // A freshly built SettingActivity must show the English title too.
        assertEquals("More", title(Robolectric.buildActivity(SettingActivity.class).setup().get()));

        // A new start: the device's own language again, then the app starts.
        android.content.res.Resources resources = RuntimeEnvironment.getApplication().getResources();
        android.content.res.Configuration config = resources.getConfiguration();
        // The locale is put back to Chinese, and the next assert proves the reset took, so only
        // the app's own start can restore English.
        config.setLocale(Locale.SIMPLIFIED_CHINESE);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        assertEquals("语言", RuntimeEnvironment.getApplication().getString(R.string.language));
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertEquals("Language", title(language));
        assertTrue(marked(language, 1));
        // Only row 1 stays marked.
        assertFalse(marked(language, 0));
    }

    @Test
    public void mainScreenBeneathShowsTheLanguageAndReconnects() {
        BikeRig rig = new BikeRig();
        // With a saved address, MainActivity connects without a bind dialog.
        SPreferenceUtils.put("macAddress", rig.bike.getAddress());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        BikeRig.waitFor(rig.bike::isNotifying, 5000);
        // Pausing and stopping the main screen mimics LanguageActivity covering it.
        main.pause().stop();
        ActivityController<LanguageActivity> language = Robolectric.buildActivity(LanguageActivity.class).setup();
        ((RecyclerView) language.get().findViewById(R.id.rvLanguage)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        language.get().finish();
        language.pause().stop().destroy();
        // Returning to the main screen goes through restart and resume.
        main.restart().resume();

        // Waits up to 5 s for the English connected text.
        BikeRig.waitFor(() -> "Connected".equals(BikeRig.text(main.get().findViewById(R.id.tvBLEstate))), 5000);
        assertEquals("E-bike Assistant", title(main.get()));
        assertEquals("Vehicle settings", BikeRig.text(main.get().findViewById(R.id.tvFunctionSetting)));
        assertEquals("8.0", BikeRig.text(main.get().findViewById(R.id.tvSpeedNumber)));
        main.pause().stop().destroy();
        // The rig is closed here because this class has no @After.
        rig.close();
    }
}
