/*
 * Checks that the welcome activity fetches its background picture from the BackendRule server.
 */
package cn.dranoro.ebike.module.welcome;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.dranoro.ebike.backend.BackendRule;

import static org.junit.Assert.*;

/** The welcome picture loads from the stand-in backend into ivBackground. */
@RunWith(RobolectricTestRunner.class)
public class WelcomePictureTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void welcomePictureLoads() throws Exception {
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Polls until the image view holds a drawable; the single request counted next is that
        // picture fetch.
        BackendRule.waitFor(() -> w.ivBackground.getDrawable() != null);
        assertEquals(1, backend.server.requestCount());
    }
}
