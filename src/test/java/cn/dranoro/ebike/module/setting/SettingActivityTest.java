/*
 * Checks SettingActivity with the main screen connected. It covers total mileage in kilometres and
 * then in miles after the unit switch, which is stored in preferences and in SettingStatic. It
 * also checks that each row starts its screen and that the reward row opens a view intent. A
 * second test checks that AboutActivity's back icon finishes it.
 */
package cn.dranoro.ebike.module.setting;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.bike.BikeRig;
import cn.dranoro.ebike.remote.SettingStatic;
import cn.dranoro.ebike.utils.SPreferenceUtils;

import static cn.dranoro.ebike.bike.BikeRig.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The settings hub (unit switch, total mileage, its rows) and the About screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final BikeRig rig = new BikeRig();

    @After
    public void close() {
        rig.close();
    }

    @Test
    public void unitSwitchMileageAndRows() {
        // 3218.688 m is exactly two miles: divided by 1000 it shows "3.2", divided by 1609.344 it
        // shows "2.0".
        SPreferenceUtils.put("historyDistance", 3218.688f);
        rig.connectedMain();
        SettingActivity hub = rig.start(SettingActivity.class);
        // A second of ticks lets the hub refresh its mileage view.
        ride(1000);
        assertEquals("3.2", text(hub.tvAllDistance));
        assertEquals(hub.getString(R.string.distanceKM), text(hub.tvDistanceUtil));

        hub.findViewById(R.id.ivSwitchFeet).performClick();
        assertEquals(1, SPreferenceUtils.getInt("userUtil", 0));
        assertEquals(1, SettingStatic.userUtil);
        assertEquals(hub.getString(R.string.distanceMile), text(hub.tvDistanceUtil));
        ride(1000);
        assertEquals("2.0", text(hub.tvAllDistance));

        // rows and screens pair up index by index.
        int[] rows = {R.id.rlElapsedTime, R.id.rlGeneral, R.id.rlHelp};
        Class<?>[] screens = {ElapsedTimeActivity.class, GeneralActivity.class, HelpActivity.class};
        for (int i = 0; i < rows.length; i++) {
            hub.findViewById(rows[i]).performClick();
            ride(200);
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
        hub.findViewById(R.id.rlGiveMoney).performClick();
        // The reward row starts an ACTION_VIEW intent carrying a web address.
        Intent reward = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, reward.getAction());
        assertEquals(Uri.parse("https://rewards.example"), reward.getData());
    }

    @Test
    public void aboutOpensAndBackCloses() {
        AboutActivity about = rig.start(AboutActivity.class);
        assertEquals(about.getString(R.string.about), text(about.tvTitle));
        about.ivLeftIcon.performClick();
        assertTrue(about.isFinishing());
    }
}
