/*
 * Covers the drawer's user centre in MainActivity. The saved phone number shows, and tapping the
 * head opens UserInfoActivity for a result. Picking a photo there stores its URI and finishes;
 * passing that result back makes MainActivity load the image through Glide. The second test checks
 * that exit login clears the stored credentials, drops the bike link and opens LoginActivity.
 */
package cn.dranoro.ebike.module.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.bike.BikeRig;
import cn.dranoro.ebike.module.welcome.LoginActivity;
import cn.dranoro.ebike.utils.SPreferenceUtils;

import static cn.dranoro.ebike.bike.BikeRig.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's user centre. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest {
    private final BikeRig rig = new BikeRig();

    @After
    public void close() {
        rig.close();
    }

    @Test
    public void drawerShowsPhoneAndThePickedPhotoOnReturn() throws Exception {
        SPreferenceUtils.put("phoneNumber", "13800000001");
        MainActivity main = rig.start(MainActivity.class);
        assertEquals("13800000001", text(main.tvUserPhoneNumer));

        main.ivUserHead.performClick();
        IntentForResult toInfo = shadowOf(main).getNextStartedActivityForResult();
        // The head click starts UserInfoActivity for a result with UESER_INFO_REQUEST.
        assertEquals(MainActivity.UESER_INFO_REQUEST, toInfo.requestCode);
        // Robolectric records but does not launch started activities, so the screen is built here
        // from the captured intent.
        UserInfoActivity info = rig.start(UserInfoActivity.class, toInfo.intent);
        info.findViewById(R.id.tvPickPhoto).performClick();
        IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // A real 8 × 8 PNG in the cache gives the loader a decodable file.
        File picture = new File(info.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(picture);
        // The picker's answer is delivered as if the gallery returned this URI.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(uri.toString(), SPreferenceUtils.getString("photo"));
        assertTrue(info.isFinishing());

        // UserInfoActivity's result code and intent are forwarded to MainActivity under the
        // original request.
        shadowOf(main).receiveResult(toInfo.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        // Glide loads off the main thread, so the drawable is polled for up to 5 s.
        waitFor(() -> main.ivUserHead.getDrawable() instanceof GlideDrawable, 5000); // the picture, loaded
    }

    @Test
    public void exitLoginClearsCredentialsClosesBluetoothAndOpensLogin() {
        SPreferenceUtils.put("phoneNumber", "13800000001");
        SPreferenceUtils.put("password", "123456");
        MainActivity main = rig.connectedMain();
        main.findViewById(R.id.tvExitLogin).performClick();
        // Half a second lets the logout work, including the disconnect, finish.
        ride(500);
        assertEquals("", SPreferenceUtils.getString("phoneNumber"));
        assertEquals("", SPreferenceUtils.getString("password"));
        assertFalse(rig.bike.isConnected());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
