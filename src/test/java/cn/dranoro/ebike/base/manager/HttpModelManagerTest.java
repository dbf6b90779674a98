package cn.dranoro.ebike.base.manager;

import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.dranoro.ebike.backend.VendorBackend;
import cn.dranoro.ebike.remote.Api;
import okhttp3.Response;

import static cn.dranoro.ebike.base.manager.HttpModelManager.BIND_MAC_HANDLER;
import static cn.dranoro.ebike.base.manager.HttpModelManager.UNBIND_MAC_HANDLER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J18: getBind / getUnbind against the stand-in backend, replies through a main-looper Handler. */
@RunWith(RobolectricTestRunner.class)
public class HttpModelManagerTest {
    private static final String A = "13800000001", B = "13800000002", MAC = "D0:39:72:A1:B2:C3";
    private final List<String> replies = new ArrayList<>();
    private Handler handler;
    private VendorBackend server;

    @Before
    public void startServer() throws Exception {
        server = VendorBackend.start(0);
        Api.BASE_API = server.baseUrl();
        handler = new Handler(Looper.getMainLooper(), msg -> {
            try (Response r = (Response) msg.obj) {
                replies.add(msg.what + ":" + r.body().string());
            } catch (IOException e) {
                replies.add(msg.what + ":" + e);
            }
            return true;
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void bindAndUnbind() throws Exception {
        HttpModelManager m = HttpModelManager.getInstance();
        assertEquals(BIND_MAC_HANDLER + ":0", reply(() -> m.getBind(handler, A, MAC)));     // free
        assertEquals(A, server.boundPhone(MAC));
        assertEquals(BIND_MAC_HANDLER + ":1", reply(() -> m.getBind(handler, B, MAC)));     // taken by A
        assertEquals(UNBIND_MAC_HANDLER + ":1", reply(() -> m.getUnbind(handler, B, MAC))); // not B's
        assertEquals(UNBIND_MAC_HANDLER + ":0", reply(() -> m.getUnbind(handler, A, MAC))); // unbound
        assertNull(server.boundPhone(MAC));
        assertEquals(UNBIND_MAC_HANDLER + ":1", reply(() -> m.getUnbind(handler, A, MAC))); // not bound
    }

    private String reply(Runnable request) throws InterruptedException {
        int n = replies.size();
        request.run();
        for (long end = System.currentTimeMillis() + 10_000; replies.size() == n; Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return replies.get(n);
    }
}
