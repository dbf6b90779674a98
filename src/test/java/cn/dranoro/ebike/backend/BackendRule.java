package cn.dranoro.ebike.backend;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import cn.dranoro.ebike.remote.Api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in backend for one test, with Api's setting pointed at it. */
public class BackendRule extends ExternalResource {
    public VendorBackend server;

    @Override
    protected void before() throws IOException {
        server = VendorBackend.start(0);
        Api.BASE_API = server.baseUrl();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** A server that answers every request with a 502 error page, with Api's setting pointed at it. */
    public static HttpServer errorPages() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        Api.BASE_API = "http://127.0.0.1:" + server.getAddress().getPort() + VendorBackend.BASE_PATH;
        return server;
    }

    /** Runs the main looper until done holds (10 s at most); replies come from background threads. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    /** Clicks the view and waits for the toast that the reply brings; its text. */
    public static String toastOnClick(Activity a, int viewId) throws InterruptedException {
        ShadowToast.reset();
        a.findViewById(viewId).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
