/*
 * Exercises ElapsedTimeActivity and GeneralActivity with a connected bike. The ride timer counts
 * only while connected and resumes from where it paused. The speed limit and lock switches reach
 * preferences and the bike, and the screen-on switch sets the window flag. Unbinding clears the
 * address and drops the link, and a fresh bind still drops a silent bike.
 */
package cn.dranoro.ebike.module.setting;

import android.view.WindowManager;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.bike.BikeRig;
import cn.iwgang.countdownview.CountdownView;
import cn.dranoro.ebike.utils.SPreferenceUtils;

import static cn.dranoro.ebike.bike.BikeRig.*;
import static org.junit.Assert.*;

/** Elapsed time and general settings, with the bike connected. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private final BikeRig rig = new BikeRig();

    @After
    public void close() {
        rig.close();
    }

    @Test
    public void elapsedTimeCountsUpWhileConnected() {
        rig.connectedMain();
        ElapsedTimeActivity elapsed = rig.start(ElapsedTimeActivity.class);
        CountdownView timer = elapsed.findViewById(R.id.cvTimer);
        ride(5000);
        // Elapsed time is read in whole seconds from the minute and second fields.
        int first = timer.getMinute() * 60 + timer.getSecond();
        assertTrue(first >= 5);
        ride(10000);
        int counted = timer.getMinute() * 60 + timer.getSecond();
        // Ten seconds of riding must add exactly ten.
        assertEquals(first + 10, counted);

        // Link lost: the ride time pauses; back again it goes on from there.
        rig.bike.goAway();
        waitFor(() -> !rig.bike.isConnected(), 8000);
        int paused = timer.getMinute() * 60 + timer.getSecond();
        ride(5000);
        // Five seconds without a link must not move the timer.
        assertEquals(paused, timer.getMinute() * 60 + timer.getSecond());
        rig.bike.comeBack();
        waitFor(rig.bike::isNotifying, 5000);
        ride(5000);
        // At least 4 of the 5 seconds must count, leaving room for the time taken to reconnect.
        assertTrue(timer.getMinute() * 60 + timer.getSecond() >= paused + 4);
    }

    @Test
    public void generalSwitchesReachTheBikeAndUnbindDisconnects() {
        // Screen-on starts off, so the first check sees no flag.
        SPreferenceUtils.put("userScreen", 0);
        rig.connectedMain();
        GeneralActivity general = rig.start(GeneralActivity.class);

        tap(general, R.id.ivSwitchSpeedLimit);
        assertEquals(1, SPreferenceUtils.getInt("edSpeedLimit", 0));
        assertTrue(rig.bike.isSpeedLimit());
        tap(general, R.id.ivSwitchDoLock);
        assertEquals(1, SPreferenceUtils.getInt("edLock", 0));
        assertTrue(rig.bike.isLocked());

        assertFalse(keepsScreenOn(general));
        tap(general, R.id.ivSwitchNormallyScreen);
        assertTrue(keepsScreenOn(general));
        assertEquals(1, SPreferenceUtils.getInt("userScreen", 0));

        tap(general, R.id.rlUnbindDevice);
        assertEquals("", SPreferenceUtils.getString("macAddress"));
        assertFalse(rig.bike.isConnected());

        // Bound again, the new link still has its 3 s watchdog.
        waitFor(() -> bindDialogs().size() == 1, 5000);
        bindDialogs().get(0).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(rig.bike::isNotifying, 5000);
        rig.bike.goAway();
        // The 6 s limit covers the roughly 3 s silence drop.
        waitFor(() -> !rig.bike.isConnected(), 6000);
    }

    private static boolean keepsScreenOn(GeneralActivity a) {
        // Reads FLAG_KEEP_SCREEN_ON from the window's layout attributes.
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    private static void tap(GeneralActivity a, int id) {
        a.findViewById(id).performClick();
        ride(200);
    }
}
