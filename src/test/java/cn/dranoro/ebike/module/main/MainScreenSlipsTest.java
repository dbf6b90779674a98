/*
 * Feeds hand-built 40-int frames straight into MainActivity's presenter and checks the fault text
 * and the battery percentage and icon. The activity is started unbound, so only these frames
 * change the views.
 */
package cn.dranoro.ebike.module.main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.bike.BikeRig;

import static cn.dranoro.ebike.bike.BikeRig.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The fault text and the battery icon, through MainActivity's presenter. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenSlipsTest {
    private final BikeRig rig = new BikeRig();
    private MainActivity main;

    @Before
    public void start() {
        main = rig.start(MainActivity.class); // not bound: no frames of its own
    }

    @After
    public void close() {
        rig.close();
    }

    @Test
    public void faultTextIsTheLowestSetBit() {
        assertFault("控制器故障", 0b000001);
        assertFault("电池欠压", 0b000100);
        // In 0b101000 the lowest set bit is bit 3, so bit 3's text wins over bit 5's.
        assertFault("刹车故障", 0b101000);
    }

    @Test
    public void batteryIconStepsAtSeventeenPercent() {
        // 1645 is split big-endian into frame[3] = 6 and frame[4] = 109 (6 × 256 + 109 = 1645).
        assertBattery(1645, "15%", R.mipmap.bat17); // voltage counts with battery scale 48
        // Seven counts higher, the reading shows 17% and the icon steps up to bat34.
        assertBattery(1652, "17%", R.mipmap.bat34);
    }

    private void assertFault(String fault, int bits) {
        int[] frame = new int[40];
        // frame[1] carries the fault bits.
        frame[1] = bits;
        main.getPresenter().setFalutState(frame);
        assertEquals(fault, text(main.tvFaultState));
    }

    private void assertBattery(int count, String percent, int icon) {
        int[] frame = new int[40];
        // frame[2] carries the battery scale; frame[3] and frame[4] hold the high and low bytes of
        // the voltage count.
        frame[2] = 48;
        frame[3] = count >> 8;
        frame[4] = count & 0xFF;
        main.getPresenter().setBattery(frame);
        assertEquals(percent, text(main.tvElectricity));
        assertEquals(icon, shadowOf(main.ivElectricity.getDrawable()).getCreatedFromResId());
    }
}
