/*
 * Exercises MainActivity with the rig's bike: speed and distance in miles, the battery reading,
 * faults and stored history. It also covers the roughly three-second drop of a silent link, which
 * resets the readings and rescans, the vibrating alarm when the link is lost, a scan started once
 * Bluetooth turns on, and the gear button's cycle. The clock moves with ride, while waitFor polls
 * a condition up to a time limit.
 */
package cn.dranoro.ebike.module.main;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.DecimalFormat;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.bike.BikeRig;
import cn.dranoro.ebike.module.main.mvp.model.MainActivityModelImpl;
import cn.dranoro.ebike.utils.SPreferenceUtils;

import static cn.dranoro.ebike.bike.BikeRig.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Ride display, link loss and gear: MainActivity with the bike. */
@RunWith(RobolectricTestRunner.class)
public class RideJobsTest {
    private final BikeRig rig = new BikeRig();

    @After
    public void close() {
        rig.close();
    }

    @Test
    public void rideShowsInMilesWithBatteryFaultAndHistory() {
        // userUtil 1 selects imperial units for speed and distance.
        SPreferenceUtils.put("userUtil", 1);
        SPreferenceUtils.put("edGear", 2);
        MainActivity main = rig.connectedMain();
        ride(30000);
        // 16 km/h ÷ 1.609344 = 9.94 mph, which shows as "9.9".
        assertEquals("9.9", text(main.tvSpeedNumber)); // 16 km/h
        assertEquals(main.getString(R.string.utilMph), text(main.tvSpeedUtil));
        assertEquals(main.getString(R.string.distanceMile), text(main.tvDistanceUtil));
        assertEquals("100%", text(main.tvElectricity));
        assertEquals(R.mipmap.bat100, shadowOf(main.ivElectricity.getDrawable()).getCreatedFromResId());
        float history = SPreferenceUtils.getFloat("historyDistance");
        assertTrue(history > 100);
        // The distance view shows the stored metres divided by 1609.344, with one decimal.
        assertEquals(new DecimalFormat("##0.0").format(history / 1609.344), text(main.tvDistance));
        // The app restarts with the bike's count at about 2 * history: only the new riding is added.
        ReflectionHelpers.setStaticField(MainActivityModelImpl.class, "firstDistance", -1f);
        ride(30000);
        float after = SPreferenceUtils.getFloat("historyDistance");
        // The result must exceed history + 100, so new riding was added, and stay under 2.5 ×
        // history, so the bike's whole count was not added again. For example, history 130 allows
        // values between 230 and 325.
        assertTrue(after + " after " + history, after > history + 100 && after < 2.5f * history);

        // Bit 2 matches the 0b000100 case in MainScreenSlipsTest.
        rig.bike.setFaults(1 << 2);
        ride(1000);
        assertEquals("电池欠压", text(main.tvFaultState));
    }

    @Test
    public void silentBikeIsDroppedAfterAboutThreeSecondsAndRejoinedWhenBack() {
        MainActivity main = rig.connectedMain();
        ride(2000);
        rig.bike.goAway();
        // Wall-clock time is measured, and the drop must land between 1.5 s and 6 s, around the 3
        // s silence limit.
        long quiet = System.nanoTime();
        waitFor(() -> !rig.bike.isConnected(), 8000);
        double seconds = (System.nanoTime() - quiet) / 1e9;
        assertTrue(seconds + " s", seconds > 1.5 && seconds < 6);
        // Dropping the link resets speed, distance and battery to zero.
        assertEquals("0.0", text(main.tvSpeedNumber));
        assertEquals("0", text(main.tvDistance));
        assertEquals("0%", text(main.tvElectricity));
        assertEquals(R.mipmap.bat0, shadowOf(main.ivElectricity.getDrawable()).getCreatedFromResId());
        // A short real-time wait lets the scanning state reach the status view.
        realTime(300);
        assertEquals(main.getString(R.string.bleScanning), text(main.tvBLEstate));

        rig.bike.comeBack();
        waitFor(() -> rig.bike.isNotifying()
                && text(main.tvBLEstate).equals(main.getString(R.string.bleConnected)), 5000);
        assertEquals("8.0", text(main.tvSpeedNumber)); // the first frame after the reset shows
        assertEquals("100%", text(main.tvElectricity));
    }

    @Test
    public void lostLinkRaisesTheAlarm() {
        MainActivity main = rig.connectedMain();
        rig.bike.goAway();
        // Waits for a dialog carrying that text, for up to 8 s.
        waitFor(() -> !dialogs("连接已经断开").isEmpty(), 8000);
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        // The expected pattern is eight 200 ms entries.
        assertArrayEquals(new long[]{200, 200, 200, 200, 200, 200, 200, 200}, shadowOf(vibrator).getPattern());
    }

    @Test
    public void bluetoothSwitchedOnStartsAScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With the adapter off at start, the app asks the system to enable Bluetooth instead of
        // scanning.
        shadowOf(adapter).setEnabled(false);
        SPreferenceUtils.put("macAddress", rig.bike.getAddress());
        MainActivity main = rig.start(MainActivity.class);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        ride(1000);
        assertFalse(rig.bike.isConnected());

        String before = text(main.tvBLEstate);
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON));
        // STATE_TURNING_ON arrives while the adapter still reports disabled.
        ride(200);
        assertEquals(before, text(main.tvBLEstate)); // no scan while the adapter is still off
        shadowOf(adapter).setEnabled(true);
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // STATE_ON with the adapter enabled must start the scan that reaches the saved bike.
        waitFor(rig.bike::isNotifying, 5000);
    }

    @Test
    public void gearTapsGoOneTwoThreeOne() {
        MainActivity main = rig.connectedMain();
        // These are the expected gears after each tap: each tap adds one, and 3 wraps to 1.
        for (int gear : new int[]{2, 3, 1}) {
            main.findViewById(R.id.llShiftingGear).performClick();
            ride(200);
            assertEquals(String.valueOf(gear), text(main.tvGear));
            assertEquals(gear, SPreferenceUtils.getInt("edGear", 0));
            assertEquals(gear, rig.bike.getGear());
        }
    }
}
