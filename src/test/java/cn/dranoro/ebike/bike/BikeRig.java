package cn.dranoro.ebike.bike;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.module.main.MainActivity;
import cn.dranoro.ebike.module.main.mvp.model.MainActivityModelImpl;
import cn.dranoro.ebike.remote.SettingStatic;
import cn.dranoro.ebike.utils.SPreferenceUtils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bike stand-in installed and the app's screens started and closed around a test. The app's
 * watchdog and write timer are real threads while the bike follows the main looper's clock, so
 * waiting here always sleeps and idles the looper together.
 */
public class BikeRig {
    public final EBike bike;
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** A fresh process's statics (the app's and Butterknife's click gate), the bike installed, preferences ready to be set. */
    public BikeRig() {
        ReflectionHelpers.setStaticField(MainActivityModelImpl.class, "firstDistance", -1f);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        SettingStatic.edGear = 1; // SettingStatic's own initial values
        SettingStatic.userUtil = 0;
        SettingStatic.edWheelRadiu = 6;
        SettingStatic.edPoleNumber = 30;
        SettingStatic.edSpeedLimit = SettingStatic.edLock = SettingStatic.edCruise = 0;
        SettingStatic.edZeroStart = SettingStatic.edLight = 0;
        SettingStatic.userScreen = 1;
        bike = EBike.install(RuntimeEnvironment.getApplication());
        SPreferenceUtils.init(RuntimeEnvironment.getApplication());
    }

    public <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Starts the activity that the given one asked to start (the next in its list). */
    public <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(next != null && type.getName().equals(next.getComponent().getClassName()));
        return start(type, next);
    }

    /** MainActivity bound to the bike (MAC saved), once the bike's frames show. */
    public MainActivity connectedMain() {
        SPreferenceUtils.put("macAddress", bike.getAddress());
        MainActivity main = start(MainActivity.class);
        waitFor(() -> bike.isNotifying() && text(main.findViewById(R.id.tvBLEstate))
                .equals(main.getString(R.string.bleConnected)), 5000);
        return main;
    }

    /**
     * Destroys what was started, last first: the app then disconnects, and its watchdog ends once
     * the service's cleanup has run (500 ms after the service is destroyed).
     */
    public void close() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).get().isDestroyed()) {
                started.get(i).pause().stop().destroy();
            }
        }
        idle(600);
    }

    /** The bind dialogs (MaterialDialog) on screen. */
    public static List<MaterialDialog> bindDialogs() {
        return dialogs("绑定设备");
    }

    /** The MaterialDialogs with that title on screen. */
    public static List<MaterialDialog> dialogs(String title) {
        List<MaterialDialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialDialog && d.isShowing() && title.equals(text(((MaterialDialog) d).getTitleView()))) {
                shown.add((MaterialDialog) d);
            }
        }
        return shown;
    }

    public static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /** Rides on: ms of looper time, ten times faster than real time. */
    public static void ride(long ms) {
        for (long t = 0; t < ms; t += 200) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** ms of real time, the looper clock following it. */
    public static void realTime(long ms) {
        long end = System.nanoTime() + ms * 1_000_000;
        while (System.nanoTime() < end) {
            idle(50);
        }
    }

    /** Real time and looper clock together until the condition holds; fails after timeoutMs. */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.nanoTime() + timeoutMs * 1_000_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            idle(50);
        }
    }

    private static void idle(long ms) {
        sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
