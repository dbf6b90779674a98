/*
 * Sends feedback through FeedbackActvity to the HTTP backend run by BackendRule. An empty box
 * sends nothing; typed text arrives with the stored phone and the box is cleared. An error page
 * yields the network-error toast and keeps the text.
 */
package cn.dranoro.ebike.module.setting;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.backend.BackendRule;
import cn.dranoro.ebike.backend.VendorBackend;
import cn.dranoro.ebike.utils.SPreferenceUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Feedback from FeedbackActvity reaches the stand-in backend with the phone. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActvityTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void feedbackIsSent() throws Exception {
        // Preferences are initialised with the application before any put.
        SPreferenceUtils.init(RuntimeEnvironment.getApplication());
        SPreferenceUtils.put("phoneNumber", "13800000001");
        FeedbackActvity f = Robolectric.buildActivity(FeedbackActvity.class).setup().get();
        f.findViewById(R.id.tvOK).performClick();
        // The sleep plus idling the main looper gives a request time to go out, so a zero count
        // means none was sent.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, backend.server.requestCount());

        f.etFeedback.setText("刹车异响, brake noise");
        // toastOnClick clicks the view and returns the toast's text.
        assertEquals(f.getString(R.string.success), BackendRule.toastOnClick(f, R.id.tvOK));
        // On success the box is emptied.
        assertEquals("", f.etFeedback.getText().toString());
        List<VendorBackend.Feedback> stored = backend.server.feedback();
        assertEquals(1, stored.size());
        assertEquals("13800000001", stored.get(0).phone);
        assertEquals("刹车异响, brake noise", stored.get(0).text);
    }

    @Test
    public void errorPageShowsTheNetworkErrorAndKeepsTheText() throws Exception {
        // errorPages starts a server that answers with error pages; stopping it in finally frees
        // it even when an assert fails.
        HttpServer pages = BackendRule.errorPages();
        try {
            FeedbackActvity f = Robolectric.buildActivity(FeedbackActvity.class).setup().get();
            f.etFeedback.setText("brake noise");
            assertEquals(f.getString(R.string.netErr), BackendRule.toastOnClick(f, R.id.tvOK));
            assertEquals("brake noise", f.etFeedback.getText().toString());
        } finally {
            pages.stop(0);
        }
    }
}
