/*
 * Covers binding from MainActivity as the app starts it. A scan that finds the rig's bike raises a
 * single bind dialog. Confirming stores the bike's address and connects it, and cancelling leaves
 * it unbound. A saved address connects that bike alone, with no dialog. The helpers bindDialogs,
 * ride and waitFor come from BikeRig's statics.
 */
package cn.dranoro.ebike.module.main;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.dranoro.ebike.bike.BikeRig;
import cn.dranoro.ebike.bike.EBike;
import cn.dranoro.ebike.utils.SPreferenceUtils;

import static cn.dranoro.ebike.bike.BikeRig.*;
import static org.junit.Assert.*;

/** Bind and connect, from MainActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class BindJobsTest {
    private final BikeRig rig = new BikeRig();

    @After
    public void close() {
        rig.close();
    }

    @Test
    public void oneBindDialogPerBikeAndOkConnects() {
        // These values are saved before start and are expected on the bike once it connects.
        SPreferenceUtils.put("edWheelRadiu", 26);
        SPreferenceUtils.put("edPoleNumber", 36);
        SPreferenceUtils.put("edGear", 2);
        rig.start(MainActivity.class);
        assertEquals(1, bindDialogs().size());
        ride(9000); // the 8 s scan ends, the next one finds the same bike
        List<MaterialDialog> dialogs = bindDialogs();
        // A repeated scan that finds the same bike must not stack a second dialog.
        assertEquals(1, dialogs.size());

        dialogs.get(0).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(rig.bike.getAddress(), SPreferenceUtils.getString("macAddress"));
        assertTrue(bindDialogs().isEmpty());
        // waitFor polls until the bike notifies, giving up after 5000 ms.
        waitFor(rig.bike::isNotifying, 5000);
        assertEquals(26, rig.bike.getWheelSize());
        assertEquals(36, rig.bike.getPoles());
        assertEquals(2, rig.bike.getGear());

        waitFor(() -> rig.bike.getTimeText() != null, 3000);
        String first = rig.bike.getTimeText();
        // The expected format is a leading space, then two-digit hours, minutes and seconds.
        assertTrue(first, first.matches(" \\d\\d:\\d\\d:\\d\\d"));
        // Within 3 s the time text must change, so the clock keeps ticking after the first value.
        waitFor(() -> !first.equals(rig.bike.getTimeText()), 3000);
    }

    @Test
    public void cancelLeavesItUnbound() {
        rig.start(MainActivity.class);
        bindDialogs().get(0).getActionButton(DialogAction.NEGATIVE).performClick();
        ride(2000);
        assertTrue(bindDialogs().isEmpty());
        // An unbound app reads the address as an empty string.
        assertEquals("", SPreferenceUtils.getString("macAddress"));
        assertFalse(rig.bike.isConnected());
    }

    @Test
    public void savedMacConnectsThatBikeOnlyWithoutDialog() {
        // A second bike with a different address is installed, so the saved address decides which
        // one connects.
        EBike other = new EBike("EBIKE-OTHER", "D0:B5:C2:0E:1B:02").installIn(RuntimeEnvironment.getApplication());
        SPreferenceUtils.put("macAddress", other.getAddress());
        rig.start(MainActivity.class);
        waitFor(other::isNotifying, 5000);
        assertTrue(bindDialogs().isEmpty());
        // The rig's own bike must stay untouched.
        assertFalse(rig.bike.isConnected());
    }
}
