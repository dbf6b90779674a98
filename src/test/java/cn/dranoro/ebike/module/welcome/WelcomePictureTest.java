package cn.dranoro.ebike.module.welcome;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.dranoro.ebike.backend.VendorBackend;
import cn.dranoro.ebike.remote.Api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J1b: the welcome picture loads from the stand-in backend into ivBackground. */
@RunWith(RobolectricTestRunner.class)
public class WelcomePictureTest {
    private VendorBackend server;

    @Before
    public void startServer() throws Exception {
        server = VendorBackend.start(0);
        Api.BASE_API = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void welcomePictureLoads() throws Exception {
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        for (long end = System.currentTimeMillis() + 10_000; w.ivBackground.getDrawable() == null; Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, server.requestCount());
    }
}
