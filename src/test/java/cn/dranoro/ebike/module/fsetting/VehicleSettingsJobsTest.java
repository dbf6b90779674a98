/*
 * Drives the vehicle settings screen with the rig's bike connected. The test opens
 * FunctionSettingActivity from MainActivity's row, then checks that each number picker and switch
 * lands both in shared preferences and on the bike, and that incoming frames fill the voltage and
 * total-distance fields in kilometres, then in miles. The pick and tap helpers click and then
 * advance the clock with ride, so that posted work and the bike's replies settle before any assert
 * reads them.
 */
package cn.dranoro.ebike.module.fsetting;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.DecimalFormat;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.bike.BikeRig;
import cn.dranoro.ebike.module.main.MainActivity;
import cn.dranoro.ebike.utils.SPreferenceUtils;

import static cn.dranoro.ebike.bike.BikeRig.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** FunctionSettingActivity, opened from MainActivity with the bike connected. */
@RunWith(RobolectricTestRunner.class)
public class VehicleSettingsJobsTest {
    private final BikeRig rig = new BikeRig();

    @After
    public void close() {
        rig.close();
    }

    @Test
    public void settingsReachTheBikeAndFramesShowVoltageAndMileage() {
        MainActivity main = rig.connectedMain();
        // This riding builds up the stored history that the later history > 80 check relies on.
        ride(40000); // about 90 m at 8 km/h
        main.findViewById(R.id.tvFunctionSetting).performClick();
        FunctionSettingActivity fs = rig.startNext(main, FunctionSettingActivity.class);

        // Index 12 in that list is 2 + 2 × 12 = 26, the value the next three lines expect.
        pick(fs, R.id.rlWheelRadius, 12); // 2, 4 ... 28
        assertEquals(26, SPreferenceUtils.getInt("edWheelRadiu", 0));
        assertEquals(26, rig.bike.getWheelSize());
        assertEquals(String.format(fs.getString(R.string.wheelUtil), 26), text(fs.tvWheelDiameter));
        // Index 17 is 2 + 2 × 17 = 36.
        pick(fs, R.id.rlPoleNumber, 17); // 2, 4 ... 80
        assertEquals(36, SPreferenceUtils.getInt("edPoleNumber", 0));
        assertEquals(36, rig.bike.getPoles());
        assertEquals("36", text(fs.tvPoleNumber));

        tap(fs, R.id.ivDoSwitchLightUp);
        tap(fs, R.id.ivDoSwitchCruise);
        tap(fs, R.id.ivNoSwitchZeroStart); // stored inverted: 1 = zero start off in the app's words
        assertEquals(1, SPreferenceUtils.getInt("edLight", 0));
        assertEquals(1, SPreferenceUtils.getInt("edCruise", 0));
        assertEquals(1, SPreferenceUtils.getInt("edZeroStart", 0));
        assertTrue(rig.bike.isLightOn() && rig.bike.isCruise() && rig.bike.isZeroStart());

        // A second of new frames refreshes the voltage and distance views after the settings
        // writes.
        ride(1000);
        double volts = Double.parseDouble(text(fs.tvElectricity));
        // The accepted range is above 45 V and up to 50 V.
        assertTrue(volts + " V", volts > 45 && volts <= 50);
        float history = SPreferenceUtils.getFloat("historyDistance");
        assertTrue(history > 80);
        // Kilometres with one decimal: for example, 89 m becomes 0.089 and shows as "0.1".
        assertEquals(new DecimalFormat("##0.0").format(history / 1000), text(fs.tvAllDistance));

        // Switching to imperial sets userUtil to 1 and relabels the unit as miles.
        tap(fs, R.id.ivSwitchFeet);
        assertEquals(1, SPreferenceUtils.getInt("userUtil", 0));
        assertEquals(fs.getString(R.string.distanceMile), text(fs.tvUtil));
        ride(1000);
        // The same stored metres are divided by 1609.344 metres per mile.
        assertEquals(new DecimalFormat("##0.0").format(history / 1609.344), text(fs.tvAllDistance));

        fs.findViewById(R.id.rlMap).performClick();
        // ShadowActivity records the intent instead of launching it, so the started class name is
        // checked.
        assertEquals(MapActivity.class.getName(), shadowOf(fs).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks the view, then advances 200 ms so the click's work and any write to the bike
     * complete.
     */
    private static void tap(FunctionSettingActivity fs, int id) {
        fs.findViewById(id).performClick();
        ride(200);
    }

    /**
     * Opens the row's number dialog, selects the item at the given position, confirms with
     * tvEnter, and requires the dialog to be closed.
     */
    private static void pick(FunctionSettingActivity fs, int row, int position) {
        tap(fs, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rvNumberList);
        // Scrolling first matters because findViewHolderForAdapterPosition returns null for rows
        // that are not laid out.
        list.scrollToPosition(position);
        ride(200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ride(200);
        dialog.findViewById(R.id.tvEnter).performClick();
        ride(200);
        assertFalse(dialog.isShowing());
    }
}
