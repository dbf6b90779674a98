// Stands in for the vendor's HTTP backend (accounts, manufacturer list, bindings, feedback, welcome picture), which can't be had.
package cn.dranoro.ebike.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * A small HTTP server on 127.0.0.1 serving the paths of remote/Api under {@link #BASE_PATH}, with the
 * replies the app reads, from in-memory state: accounts, device bindings and feedback.
 * The manufacturer list (changjia.txt) and the welcome picture (start.jpg) are read from this
 * package's resources (stubs/backend-data). {@link #start(int)} runs it in-process; main runs it alone.
 */
public final class VendorBackend {
    public static final String BASE_PATH = "/e-bike/";

    /** One piece of feedback as fore_back.php stored it. */
    public static final class Feedback {
        public final String phone, text;

        Feedback(String phone, String text) {
            this.phone = phone;
            this.text = text;
        }
    }

    private final Map<String, String[]> accounts = new HashMap<>(); // phone -> {password, manufacturer}
    private final Map<String, String> bindings = new HashMap<>();   // device address -> phone
    private final List<Feedback> feedback = new ArrayList<>();
    private final AtomicInteger requests = new AtomicInteger();
    private final String manufacturers = new String(resource("changjia.txt"), UTF_8).trim();
    private final byte[] picture = resource("start.jpg");
    private final HttpServer server;

    private VendorBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext(BASE_PATH, this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1 (port 0: a free port). */
    public static VendorBackend start(int port) throws IOException {
        return new VendorBackend(port);
    }

    /** Runs the server alone: port from args[0] (default a free port); prints the base URL. */
    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    /** The address to give Api.BASE_API (system property ebike.api); it ends with "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    public void stop() {
        server.stop(0);
    }

    // ---- state, for tests

    public int requestCount() {
        return requests.get();
    }

    public String[] manufacturers() {
        return manufacturers.split(",");
    }

    /** The manufacturer the phone registered with, or null for an unknown phone. */
    public synchronized String manufacturerOf(String phone) {
        String[] account = accounts.get(phone);
        return account == null ? null : account[1];
    }

    /** The phone the device address is bound to, or null. */
    public synchronized String boundPhone(String addr) {
        return bindings.get(addr);
    }

    public synchronized List<Feedback> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Creates an account as register1.php does; false when the phone is taken. */
    public synchronized boolean addAccount(String phone, String pswd, String mf) {
        return accounts.putIfAbsent(phone, new String[]{pswd, mf}) == null;
    }

    // ---- serving

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String path = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        byte[] body;
        String type = "text/plain; charset=utf-8";
        if (path.equals("ebike ach/start.jpg")) {
            body = picture;
            type = "image/jpeg";
        } else {
            String reply = reply(path, q);
            body = reply == null ? null : reply.getBytes(UTF_8);
        }
        if (body == null) {
            body = "not found".getBytes(UTF_8);
            exchange.sendResponseHeaders(404, body.length);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The reply text for a path of Api, or null for an unknown path. */
    private synchronized String reply(String path, Map<String, String> q) {
        String phone = q.get("phone"), pswd = q.get("pswd"), addr = q.get("addr");
        String[] account = phone == null ? null : accounts.get(phone);
        switch (path) {
            case "changjia.txt":
                return manufacturers;
            case "login1.php": // code,manufacturer: 0 unknown phone, 1 wrong password, 2 ok
                if (account == null) return "0,-";
                return account[0].equals(pswd) ? "2," + account[1] : "1,-";
            case "register1.php": // 1 created, 0 refused
                return !empty(phone) && !empty(pswd) && !empty(q.get("mf")) && addAccount(phone, pswd, q.get("mf")) ? "1" : "0";
            case "register2.php": { // pswd = current password, oldpswd = the new one: 1 changed, 0 refused
                String newPswd = q.get("oldpswd");
                if (account == null || !account[0].equals(pswd) || empty(newPswd)) return "0";
                account[0] = newPswd;
                return "1";
            }
            case "check_bd_addr.php": // 0 free (now bound to phone), 1 bound to another phone
                if (empty(phone) || empty(addr)) return "1";
                String owner = bindings.get(addr);
                if (owner != null && !owner.equals(phone)) return "1";
                bindings.put(addr, phone);
                return "0";
            case "updata_bd_addr.php": // 0 unbound, 1 not bound (to this phone)
                if (phone == null || !phone.equals(bindings.get(addr))) return "1";
                bindings.remove(addr);
                return "0";
            case "fore_back.php": // 1 stored, 0 nothing to store
                if (empty(q.get("str"))) return "0";
                feedback.add(new Feedback(phone, q.get("str")));
                return "1";
            default:
                return null;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] resource(String name) {
        try (InputStream in = VendorBackend.class.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("missing resource " + name + " (stubs/backend-data)");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
