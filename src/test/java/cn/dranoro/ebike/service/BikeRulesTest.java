/*
 * Robolectric tests of the bike rules: the ten-byte settings frame built from stored preferences,
 * the speed, distance and battery values read from a notify frame, and the watchdog staying quiet
 * while frames arrive. Each test gets a new BikeRig, which is closed after it.
 */
package cn.dranoro.ebike.service;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.dranoro.ebike.bike.BikeRig;
import cn.dranoro.ebike.module.fsetting.mvp.model.FunctionModelImpl;
import cn.dranoro.ebike.module.main.mvp.model.MainActivityModelImpl;
import cn.dranoro.ebike.remote.SettingStatic;
import cn.dranoro.ebike.utils.SPreferenceUtils;

import static org.junit.Assert.*;

/** The rules the Bluetooth jobs rest on: the settings frame, a notify frame's values, the watchdog. */
@RunWith(RobolectricTestRunner.class)
public class BikeRulesTest {
    private final BikeRig rig = new BikeRig();

    @After
    public void close() {
        rig.close();
    }

    @Test
    public void settingsFrameBitsAndChecksum() {
        SPreferenceUtils.put("edLock", 1);
        SPreferenceUtils.put("edSpeedLimit", 1);
        SPreferenceUtils.put("edLight", 1);
        SPreferenceUtils.put("edGear", 3);
        SPreferenceUtils.put("edWheelRadiu", 26);
        SPreferenceUtils.put("edPoleNumber", 36);
        // Byte 1 is 0xAB: lock 0x80, limit 0x20, light 0x08, gear 3. Bytes 5 and 6 hold wheel 26
        // and poles 36. Byte 9 is the XOR of bytes 0-8: 0xBB^0xAB^0x1A^0x24 = 0x2E.
        byte[] expected = {(byte) 0xBB, (byte) 0xAB, 0, 0, 0, 26, 36, 0, 0, 0x2E}; // lock, limit, light, gear 3
        assertArrayEquals(expected, new MainActivityModelImpl().getInitSettingData()); // loads SettingStatic
        // Runs after the model call above, which loads SettingStatic, and must yield the same
        // bytes.
        assertArrayEquals(expected, new BluetoothService().getValueNoSP());
    }

    @Test
    public void speedBatteryAndDistanceFromAFrame() {
        SettingStatic.edWheelRadiu = 8;
        MainActivityModelImpl model = new MainActivityModelImpl();
        assertEquals(16f, model.getSpeed(frame(0, 0, 0x0090, 0)), 0);  // 8 x 288 / 144 ms
        assertEquals(7.68f, model.getSpeed(frame(0, 0, 300, 0)), 0.001);
        assertEquals(0f, model.getSpeed(frame(0, 0, 0xFFFF, 0)), 0);   // standing
        assertEquals(638.37f, model.getCurrentDistance(frame(0, 0, 0, 1000)), 0.01);
        // Voltage is count / (scale x 0.85). 2040 / 40.8 = 50 V reads 100%, 1645 gives about 40.3
        // V (15%), and 1500 about 36.8 V (0%).
        assertEquals(100, model.geBattery(frame(48, 2040, 0, 0)));      // 50 V on a 48 V scale
        assertEquals(15, model.geBattery(frame(48, 1645, 0, 0)));
        assertEquals(0, model.geBattery(frame(48, 1500, 0, 0)));
        assertEquals(50.0, new FunctionModelImpl().getBatteryVoltage(frame(48, 2040, 0, 0)), 1e-9);
    }

    @Test
    public void framesKeepTheWatchdogQuiet() {
        rig.connectedMain();
        BikeRig.realTime(5000); // five 1 s watchdog ticks, a frame every 500 ms
        assertTrue(rig.bike.isNotifying());
    }

    /**
     * Builds an int frame with header 0xBB and the values split big-endian into byte pairs 3-4,
     * 5-6 and 7-8. The fault and checksum bytes stay zero.
     */
    private static int[] frame(int scale, int volts, int period, int turns) {
        int[] f = new int[40];
        f[0] = 0xBB;
        f[2] = scale;
        f[3] = volts >> 8;
        f[4] = volts & 0xFF;
        f[5] = period >> 8;
        f[6] = period & 0xFF;
        f[7] = turns >> 8;
        f[8] = turns & 0xFF;
        return f;
    }
}
