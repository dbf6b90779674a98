/*
 * Tests MapActivity against Robolectric's shadow LocationManager. gps() grants both location
 * permissions and switches the GPS provider on or off before an activity is built. It returns the
 * manager so that fixes can be simulated. With GPS on, no prompt shows, the map's my-location
 * layer follows a simulated fix, and destroying the activity turns the layer off. With GPS off, a
 * prompt shows: its negative button finishes the activity, and its positive button opens the
 * location source settings.
 */
package cn.dranoro.ebike.module.fsetting;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.dranoro.ebike.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The map's my-location layer follows location fixes; GPS off prompts for the settings. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    private LocationManager gps(boolean on) {
        // Permissions are granted before the activity is built, because each test calls gps()
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        return manager;
    }

    @Test
    public void locationFixReachesMyLocationLayer() {
        LocationManager manager = gps(true);
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
        // A null latest alert dialog shows that no GPS prompt came up while the provider is on.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        TencentMap map = ((SupportMapFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.map_frag)).getMap();
        assertTrue(map.isMyLocationEnabled());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        fix.setAccuracy(5);
        shadowOf(manager).simulateLocation(fix);
        // Runs whatever the simulated fix posted to the main looper before the map's location is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The 1e-9 delta checks that the coordinates pass through to the map unchanged.
        assertEquals(22.54, map.getMyLocation().getLatitude(), 1e-9);
        assertEquals(114.06, map.getMyLocation().getLongitude(), 1e-9);

        controller.destroy();
        assertFalse(map.isMyLocationEnabled());
    }

    @Test
    public void gpsOffPromptNoClosesYesOpensLocationSettings() {
        gps(false);
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(map.isFinishing());

        // A second activity is needed because the first one is already finishing;
        // getLatestAlertDialog now returns the new activity's prompt.
        map = Robolectric.buildActivity(MapActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(map).getNextStartedActivity().getAction());
        // The positive button only opens the settings screen and leaves the activity running.
        assertFalse(map.isFinishing());
    }
}
