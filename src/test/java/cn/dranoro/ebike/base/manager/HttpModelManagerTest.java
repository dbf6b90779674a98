/*
 * Checks that HttpModelManager's bind and unbind requests reach the backend that BackendRule
 * starts for each test, and that each reply comes back as a Message on a Handler tied to the main
 * looper. The handler records every reply as "what:body" in a list. reply() fires one request and
 * waits for the next entry. The test walks one MAC through five requests and checks the reply
 * codes and the server's recorded binding.
 */
package cn.dranoro.ebike.base.manager;

import android.os.Handler;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.dranoro.ebike.backend.BackendRule;
import okhttp3.Response;

import static cn.dranoro.ebike.base.manager.HttpModelManager.BIND_MAC_HANDLER;
import static cn.dranoro.ebike.base.manager.HttpModelManager.UNBIND_MAC_HANDLER;
import static org.junit.Assert.*;

/** getBind / getUnbind against the stand-in backend, replies through a main-looper Handler. */
@RunWith(RobolectricTestRunner.class)
public class HttpModelManagerTest {
    private static final String A = "13800000001", B = "13800000002", MAC = "D0:39:72:A1:B2:C3";
    private final List<String> replies = new ArrayList<>();
    private Handler handler;
    @Rule
    public final BackendRule backend = new BackendRule();

    @Before
    public void replyHandler() {
        handler = new Handler(Looper.getMainLooper(), msg -> {
            // The cast assumes msg.obj holds an okhttp Response; try-with-resources closes it once
            // the body is read.
            try (Response r = (Response) msg.obj) {
                replies.add(msg.what + ":" + r.body().string());
            } catch (IOException e) {
                // A failed body read is still recorded, so reply() sees a new entry and fails on
                // the compare instead of timing out.
                replies.add(msg.what + ":" + e);
            }
            return true;
        });
    }

    @Test
    public void bindAndUnbind() throws Exception {
        HttpModelManager m = HttpModelManager.getInstance();
        assertEquals(BIND_MAC_HANDLER + ":0", reply(() -> m.getBind(handler, A, MAC)));     // free
        assertEquals(A, backend.server.boundPhone(MAC));
        assertEquals(BIND_MAC_HANDLER + ":1", reply(() -> m.getBind(handler, B, MAC)));     // taken by A
        assertEquals(UNBIND_MAC_HANDLER + ":1", reply(() -> m.getUnbind(handler, B, MAC))); // not B's
        assertEquals(UNBIND_MAC_HANDLER + ":0", reply(() -> m.getUnbind(handler, A, MAC))); // unbound
        assertNull(backend.server.boundPhone(MAC));
        assertEquals(UNBIND_MAC_HANDLER + ":1", reply(() -> m.getUnbind(handler, A, MAC))); // not bound
    }

    private String reply(Runnable request) throws InterruptedException {
        // n is where the next reply will land; with two replies recorded, n is 2, the wait ends at
        // size 3 and replies.get(2) is returned.
        int n = replies.size();
        request.run();
        // Replies come from background threads through the Handler, so waitFor has to run the main
        // looper until the entry shows.
        BackendRule.waitFor(() -> replies.size() > n);
        return replies.get(n);
    }
}
