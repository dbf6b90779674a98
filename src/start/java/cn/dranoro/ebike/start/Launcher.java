package cn.dranoro.ebike.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.*;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.*;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.view.View.MeasureSpec;
import android.widget.*;

import cn.dranoro.ebike.backend.VendorBackend;
import cn.dranoro.ebike.bike.EBike;
import cn.iwgang.countdownview.CountdownView;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;

import org.junit.Test;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric, its host, and plays the phone's part. main() starts the
 * backend stand-in (unless -Debike.api names a server), then {@link #run()} installs the e-bike
 * stand-in (Bluetooth off at first, as on a fresh phone), starts the manifest's launcher activity
 * and reads commands from standard input, one a line, until its end; between them the main looper
 * follows real time. Commands: screen (prints the foreground activity, its shown views with ids,
 * the window's keep-screen-on flag, dialogs, pending requests and toast; saves a PNG under
 * -Debike.screens), tap ID [N] (N: 0-based item of that list, or the N-th view with that id; on a
 * DrawerLayout: the swipe that opens or closes its drawer), swipe ID (a pager's next page), type ID
 * TEXT, back, wait S, allow / deny (the location permission, switching Bluetooth on), pick PATH (a
 * picture picker), start CLASS, bluetooth on|off, bike (what the bike last applied), bike fault N,
 * bike away|back, gps on|off, fix LAT LNG. Empty lines and # lines are skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) throws Exception {
        if (System.getProperty("ebike.api") == null) System.setProperty("ebike.api", VendorBackend.start(0).baseUrl());
        System.out.println("backend: " + System.getProperty("ebike.api"));
        Result result = new JUnitCore().run(Launcher.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);  // the app's threads are not all daemons
    }

    /** One of the app's activities on the back stack. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        Activity activity;  // a new instance after recreate()
        final Intent intent;
        final Screen caller;  // gets the result when requestCode >= 0
        final int requestCode;
        boolean resumed = true, stopped, focused;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Screen caller, int requestCode) {
            this.controller = controller;
            this.activity = controller.get();
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    /** A system screen waiting for the user: kind "permission", "bluetooth" or "pick". */
    private static final class Request {
        final String kind, text;
        final Screen caller;
        final IntentForResult started;

        Request(String kind, String text, Screen caller, IntentForResult started) {
            this.kind = kind;
            this.text = text;
            this.caller = caller;
            this.started = started;
        }
    }

    private static final String END = new String("end of input");

    private final List<Screen> stack = new ArrayList<>();
    private final List<Request> pending = new ArrayList<>();
    private Application app;
    private BluetoothAdapter adapter;
    private EBike bike;
    private boolean bikeAway;  // sent out of range by `bike away`
    private Activity anyActivity;  // reaches Robolectric's log of started activities
    private long lastTick, toastSeenAt;
    private int toastsSeen, dialogsSeen, screens;
    private File screenDir;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        bike = EBike.install(app);  // Bluetooth and FEATURE_BLUETOOTH_LE on, the bike advertising
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(false);  // a fresh phone: Bluetooth off, the app asks
        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
        screenDir = new File(System.getProperty("ebike.screens", "target/screens")).getAbsoluteFile();
        screenDir.mkdirs();
        for (File old : screenDir.listFiles((dir, name) -> name.endsWith(".png"))) old.delete();

        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) input.add(line);
            } catch (IOException e) {
                say("error: reading input: " + e);
            }
            input.add(END);
        }, "stdin");
        reader.setDaemon(true);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        need(launch != null, "the manifest names no launcher activity");
        lastTick = realMillis();
        launch(launch, null, -1);
        settle();
        reader.start();
        for (String line; (line = input.poll(15, TimeUnit.MILLISECONDS)) != END; settle()) {
            if (line == null || line.trim().isEmpty() || line.trim().startsWith("#")) continue;
            say("> " + line.trim());
            try {
                command(line.trim().split("\\s+", 3));
            } catch (IllegalArgumentException e) {
                say("error: " + e.getMessage());
            } catch (Throwable t) {
                report("error: " + line.trim(), t);
            }
        }
    }

    private void command(String[] w) throws Exception {
        String c = w[0], arg = w.length > 1 ? w[1] : null, rest = w.length > 2 ? w[2] : null;
        if (c.equals("screen")) {
            screen();
        } else if (c.equals("tap") && arg != null) {
            tap(arg, rest == null ? -1 : Integer.parseInt(rest.trim()));
        } else if (c.equals("type") && arg != null) {
            type(arg, rest == null ? "" : rest);
        } else if (c.equals("back")) {
            back();
        } else if (c.equals("wait")) {
            long until = realMillis() + (long) (1000 * (arg == null ? 1 : Double.parseDouble(arg)));
            for (long left; (left = until - realMillis()) > 0; settle()) Thread.sleep(Math.min(15, left));
            say("ok: waited " + (arg == null ? "1" : arg) + " s");
        } else if (c.equals("allow") || c.equals("deny")) {
            Request r = null;
            for (Request p : pending) r = p.kind.equals("pick") ? r : p;
            need(r != null, "nothing asks for allow / deny");
            answer(r, c.equals("allow"));
        } else if (c.equals("pick") && arg != null) {
            pick(rest == null ? arg : arg + " " + rest);
        } else if (c.equals("start") && arg != null) {
            start(arg);
        } else if (c.equals("bluetooth") && ("on".equals(arg) || "off".equals(arg))) {
            switchBluetooth(arg.equals("on"));
            say("ok: Bluetooth " + arg);
        } else if (c.equals("bike") && arg == null) {
            say(bikeState());
        } else if (c.equals("bike") && "fault".equals(arg) && rest != null) {
            bike.setFaults(Integer.decode(rest.trim()));
            say("ok: the bike sends fault bits " + bike.getFaults() + " from its next frame on");
        } else if (c.equals("bike") && ("away".equals(arg) || "back".equals(arg))) {
            bikeAway = arg.equals("away");
            if (bikeAway) bike.goAway();
            else if (adapter.isEnabled()) bike.comeBack();  // with Bluetooth off, found once it is on
            say("ok: the bike is " + (bikeAway ? "out of range" : "back in range"));
        } else if (c.equals("gps") && ("on".equals(arg) || "off".equals(arg))) {
            quietly(() -> shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, arg.equals("on")));
            say("ok: GPS " + arg);
        } else if (c.equals("fix") && arg != null && rest != null) {
            fix(Double.parseDouble(arg), Double.parseDouble(rest.trim()));
        } else if (c.equals("swipe") && arg != null) {
            swipe(arg);
        } else {
            say("error: " + String.join(" ", w) + ": commands: screen, tap ID [N], swipe ID, type ID TEXT, back, wait S,"
                    + " allow, deny, pick PATH, start CLASS, bluetooth on|off, bike, bike fault N, bike away|back, gps on|off,"
                    + " fix LAT LNG");
        }
    }

    private void screen() throws Exception {
        Thread.sleep(50);  // a frame's time, so that the last changes are laid out
        settle();
        need(top() != null, "no activity (the app has closed)");
        Activity a = top().activity;
        List<Dialog> dialogs = showingDialogs(a);
        File png = new File(screenDir, String.format("%02d-%s.png", ++screens, a.getClass().getSimpleName()));
        savePng(a, dialogs, png);
        lastTick = realMillis();  // the host's work is no time for the app
        StringBuilder out = new StringBuilder("screen: " + a.getClass().getName() + "  (" + png + ")\n");
        describe(a.findViewById(android.R.id.content), "", out);
        if ((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0) {
            out.append("window: keeps the screen on\n");
        }
        for (Dialog d : dialogs) {
            out.append("dialog: ").append(d.getClass().getSimpleName()).append('\n');
            describe(d.getWindow().getDecorView(), "", out);
        }
        for (Request r : pending) out.append("asks: ").append(r.text).append('\n');
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {  // a toast shows 2 s (LENGTH_SHORT) or 3.5 s (LENGTH_LONG)
            boolean showing = realMillis() - toastSeenAt <= (toast.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000);
            out.append(showing ? "toast: " : "toast (gone): ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.print(out);
    }

    private void tap(String name, int n) {
        List<View> found = find(name);
        View v = found.get(0);
        if (n >= 0 && v instanceof RecyclerView) {
            v = item((RecyclerView) v, n);
            need(v != null, name + " has no item " + n);
        } else if (n >= 0) {
            need(n < found.size(), "there are " + found.size() + " views " + name);
            v = found.get(n);
        }
        View target = v.hasOnClickListeners() || v instanceof CompoundButton ? v : clickableInside(v);
        if (v instanceof DrawerLayout) {  // a drawer opens (and closes) with a swipe
            if (((DrawerLayout) v).isDrawerOpen(Gravity.START)) ((DrawerLayout) v).closeDrawer(Gravity.START, false);
            else ((DrawerLayout) v).openDrawer(Gravity.START, false);
            v.requestFocus();  // so that back reaches it and closes the drawer
        } else {
            (target != null ? target : v).performClick();  // like a finger: the view or what takes clicks in it
        }
        say("ok: tapped " + name + (n >= 0 ? " " + n : "") + " " + what(v));
    }

    private void type(String name, String text) {
        View v = find(name).get(0);
        need(v instanceof EditText, name + " is no EditText");
        EditText e = (EditText) v;
        e.requestFocus();
        e.setText(text);
        e.setSelection(e.getText().length());
        say("ok: " + name + " " + what(e));
    }

    private void swipe(String name) {
        View v = find(name).get(0);
        ViewPager pager = pager(v);
        need(pager != null && pager.getAdapter() != null, name + " is no pager");
        need(pager.getCurrentItem() + 1 < pager.getAdapter().getCount(), name + " is on its last page");
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        say("ok: swiped " + name + " " + what(v));
    }

    /** One GPS fix through android.location, as the phone's GPS gives it. */
    private void fix(double latitude, double longitude) {
        need(locationManager().isProviderEnabled(LocationManager.GPS_PROVIDER), "GPS is off (gps on)");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(fix);
        say("ok: GPS fix " + latitude + ", " + longitude);
    }

    private LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    private String bikeState() {
        String time = bike.getTimeText() == null ? "-" : bike.getTimeText().trim();
        return "bike: gear=" + bike.getGear() + " lock=" + onOff(bike.isLocked()) + " speedLimit=" + onOff(bike.isSpeedLimit())
                + " cruise=" + onOff(bike.isCruise()) + " zeroStart=" + onOff(bike.isZeroStart()) + " light="
                + onOff(bike.isLightOn()) + " wheel=" + bike.getWheelSize() + " poles=" + bike.getPoles() + " faults="
                + bike.getFaults() + " time=" + time;
    }

    private static String onOff(boolean on) {
        return on ? "on" : "off";
    }

    private void back() {
        if (!pending.isEmpty()) {  // a system screen is on top: back cancels it
            answer(pending.get(pending.size() - 1), false);
            return;
        }
        need(top() != null, "no activity");
        List<Dialog> dialogs = showingDialogs(top().activity);
        Object on = dialogs.isEmpty() ? top().activity : dialogs.get(dialogs.size() - 1);  // the window on top
        Window window = on instanceof Dialog ? ((Dialog) on).getWindow() : ((Activity) on).getWindow();
        window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        say("ok: back on " + on.getClass().getSimpleName());
    }

    private void answer(Request r, boolean yes) {
        pending.remove(r);
        if (r.kind.equals("permission")) {
            String[] names = r.started.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] grants = new int[names.length];
            Arrays.fill(grants, yes ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (yes) shadowOf(app).grantPermissions(names);
            // as the permission controller answers: the request closes, onRequestPermissionsResult runs
            shadowOf(r.caller.activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                    r.started.requestCode, Activity.RESULT_OK, new Intent()
                            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grants));
        } else {  // Bluetooth switch-on (or a picker closed with back)
            if (yes) switchBluetooth(true);
            result(r.caller, r.started.intent, yes ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        }
        say("ok: " + (yes ? "allowed: " : "denied: ") + r.text);
    }

    private void pick(String path) {
        Request r = null;
        for (Request p : pending) r = p.kind.equals("pick") ? p : r;
        need(r != null, "no picture picker is open");
        File file = new File(path).getAbsoluteFile();
        need(file.isFile(), "no file " + file);
        pending.remove(r);
        result(r.caller, r.started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        say("ok: picked " + Uri.fromFile(file));
    }

    private void start(String name) throws Exception {
        String pkg = app.getPackageName();
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities) {
            if (!info.name.equals(name) && !info.name.endsWith("." + name)) continue;
            launch(new Intent().setClassName(pkg, info.name), null, -1);
            return;
        }
        throw new IllegalArgumentException("no activity " + name + " in the manifest");
    }

    /** Lets real time pass on the main looper and follows what the app asked for, until it is quiet. */
    private void settle() {
        for (int round = 0; round < 50; round++) {
            long now = realMillis();
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Math.max(0, now - lastTick), TimeUnit.MILLISECONDS);
            } catch (Throwable t) {
                report("error: on the main thread", t);
            }
            lastTick = now;
            boolean changed = takeStarts() | closeFinished();
            Screen top = top();
            if (top != null && !top.focused && (top.activity.getWindow().getDecorView().getWidth() > 0 || round > 0)) {
                top.focused = true;  // the window gets focus after its first layout, as on a phone
                top.controller.windowFocusChanged(true);
            }
            if (ShadowToast.shownToastCount() != toastsSeen) {
                toastsSeen = ShadowToast.shownToastCount();
                toastSeenAt = now;
                say("toast: " + ShadowToast.getTextOfLatestToast());
            }
            for (List<Dialog> shown = ShadowDialog.getShownDialogs(); dialogsSeen < shown.size(); dialogsSeen++) {
                say("dialog: " + shown.get(dialogsSeen).getClass().getSimpleName());
            }
            if (!changed) return;
        }
    }

    /** The activities the app started: its own are shown, system screens wait for the user. */
    private boolean takeStarts() {
        List<IntentForResult> started = new ArrayList<>();
        for (IntentForResult s; anyActivity != null && (s = shadowOf(anyActivity).getNextStartedActivityForResult()) != null; ) {
            started.add(0, s);  // Robolectric hands them out last first
        }
        for (IntentForResult s : started) {
            Screen caller = top();
            String action = String.valueOf(s.intent.getAction());
            ComponentName component = s.intent.getComponent();
            ResolveInfo info = component != null ? null : app.getPackageManager().resolveActivity(s.intent, 0);
            if (info != null) component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            if (component != null && component.getPackageName().equals(app.getPackageName())) {
                launch(new Intent(s.intent).setComponent(component), s.requestCode >= 0 ? caller : null, s.requestCode);
            } else if (action.equals(PackageManager.ACTION_REQUEST_PERMISSIONS)) {
                String[] names = s.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                ask(new Request("permission", "permission " + String.join(", ", names) + " (allow / deny)", caller, s));
            } else if (action.equals(BluetoothAdapter.ACTION_REQUEST_ENABLE) && s.requestCode >= 0) {
                ask(new Request("bluetooth", "switch Bluetooth on (allow / deny)", caller, s));
            } else if (action.equals(Intent.ACTION_GET_CONTENT) && s.requestCode >= 0) {
                ask(new Request("pick", "pick a picture (pick PATH)", caller, s));
            } else {
                say("started: " + s.intent);
            }
        }
        return !started.isEmpty();
    }

    private void ask(Request r) {
        pending.add(r);
        say("asks: " + r.text);
    }

    /** Shows an activity of the app on top: the one below pauses, then stops. */
    private void launch(Intent intent, Screen caller, int requestCode) {
        Screen below = top();
        if (below != null && below.resumed) {
            below.controller.pause();
            below.resumed = below.focused = false;
        }
        ActivityController<? extends Activity> controller;
        try {
            controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent);
            anyActivity = controller.get();
            controller.create().start().postCreate(null).resume().visible().topActivityResumed(true);
        } catch (Throwable t) {
            report("error: starting " + intent.getComponent().getClassName(), t);
            if (below != null) resume(below);
            return;
        }
        lastTick = realMillis();  // the host's work is no time for the app
        stack.add(new Screen(controller, intent, caller, requestCode));
        if (below != null && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
        say("shown: " + controller.get().getClass().getSimpleName());
    }

    /** Closes finished activities; when the top one closes, the one below comes back (with its result). */
    private boolean closeFinished() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            if (s.controller.get() != s.activity) {
                s.activity = s.controller.get();  // recreated (a language change): the same screen
                continue;
            }
            if (!s.activity.isFinishing() && !s.activity.isDestroyed()) continue;
            changed = true;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            pending.removeIf(r -> r.caller == s);  // its system requests close with it
            try {
                if (s.resumed) s.controller.pause();
                if (s.caller != null) {
                    result(s.caller, s.intent, shadowOf(s.activity).getResultCode(), shadowOf(s.activity).getResultIntent());
                }
                if (wasTop && top() != null) resume(top());
                if (!s.stopped) s.controller.stop();
                if (!s.activity.isDestroyed()) s.controller.destroy();
            } catch (Throwable t) {
                report("error: closing " + s.activity.getClass().getSimpleName(), t);
            }
            say("closed: " + s.activity.getClass().getSimpleName() + (stack.isEmpty() ? " (no activity left)" : ""));
        }
        return changed;
    }

    private void resume(Screen s) {
        if (s.stopped) s.controller.restart();  // onRestart, onStart
        if (!s.resumed) s.controller.resume().topActivityResumed(true);
        s.stopped = false;
        s.resumed = true;
    }

    /** Hands a result to a startActivityForResult caller (onActivityResult, before its onResume). */
    private void result(Screen caller, Intent request, int resultCode, Intent data) {
        if (!stack.contains(caller)) return;
        if (caller.stopped) caller.controller.restart();
        caller.stopped = false;
        shadowOf(caller.activity).receiveResult(request, resultCode, data);
    }

    /**
     * Switches the adapter with the broadcasts a phone sends: TURNING_ON, then ON (or the off pair).
     * Off, the open link is lost at once and the bike can't be found until Bluetooth is on again.
     */
    private void switchBluetooth(boolean on) {
        broadcastState(on ? BluetoothAdapter.STATE_TURNING_ON : BluetoothAdapter.STATE_TURNING_OFF,
                on ? BluetoothAdapter.STATE_OFF : BluetoothAdapter.STATE_ON);
        settle();
        if (!on) {
            bike.goAway();
            bike.loseLink();
        }
        shadowOf(adapter).setEnabled(on);
        shadowOf(adapter).setState(on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF);
        if (on && !bikeAway) bike.comeBack();
        broadcastState(on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF,
                on ? BluetoothAdapter.STATE_TURNING_ON : BluetoothAdapter.STATE_TURNING_OFF);
    }

    private void broadcastState(int state, int previous) {
        quietly(() -> app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, state).putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, previous)));
    }

    /** Runs a broadcast (GPS switched sends PROVIDERS_CHANGED): Robolectric 4.18.1 prints each one. */
    private static void quietly(Runnable broadcast) {
        PrintStream err = System.err;
        System.setErr(new PrintStream(new ByteArrayOutputStream()));
        try {
            broadcast.run();
        } finally {
            System.setErr(err);
        }
    }

    private Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The showing dialogs that belong to the activity, oldest first. */
    private static List<Dialog> showingDialogs(Activity a) {
        List<Dialog> result = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && c == a) result.add(d);
        }
        return result;
    }

    /** The shown views with that id name: in the showing dialogs (latest first), then on the screen. */
    private List<View> find(String name) {
        need(top() != null, "no activity");
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        id = id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
        List<View> found = new ArrayList<>();
        List<Dialog> dialogs = showingDialogs(top().activity);
        for (int i = dialogs.size() - 1; i >= 0; i--) collect(dialogs.get(i).getWindow().getDecorView(), id, found);
        collect(top().activity.getWindow().getDecorView(), id, found);
        need(id != 0 && !found.isEmpty(), "no view " + name + " is shown on " + top().activity.getClass().getSimpleName());
        return found;
    }

    private static void collect(View v, int id, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) found.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    /** The list's item at that adapter position (0-based), scrolled into view. */
    private static View item(RecyclerView rv, int n) {
        rv.scrollToPosition(n);
        rv.measure(MeasureSpec.makeMeasureSpec(rv.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(rv.getHeight(), MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(n);
        return holder == null ? null : holder.itemView;
    }

    /** The pager itself, or the one a widget holds as its first child (the banner). */
    private static ViewPager pager(View v) {
        if (v instanceof ViewPager) return (ViewPager) v;
        View first = v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0 ? ((ViewGroup) v).getChildAt(0) : null;
        return first instanceof ViewPager ? (ViewPager) first : null;
    }

    private static View clickableInside(View v) {
        if (v.hasOnClickListeners()) return v;
        View inner = null;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount() && inner == null; i++) {
            inner = clickableInside(((ViewGroup) v).getChildAt(i));
        }
        return inner;
    }

    /** One line per shown view that has an id; a list's items as list[position]. */
    private void describe(View v, String label, StringBuilder out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        String name = idName(v);
        if (name != null) out.append("  ").append(label).append(name).append(' ').append(what(v)).append('\n');
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i);
            boolean item = v instanceof RecyclerView;
            describe(child, item ? label + name + "[" + ((RecyclerView) v).getChildAdapterPosition(child) + "] " : label, out);
        }
    }

    /** The id's name; the framework's own ids only on text views (a dialog's buttons and message). */
    private String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() >>> 24 == 0) return null;  // none, or one made by code
        try {
            boolean framework = "android".equals(app.getResources().getResourcePackageName(v.getId()));
            return framework && !(v instanceof TextView) ? null : app.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException noName) {
            return null;
        }
    }

    private static String what(View v) {
        if (v instanceof RecyclerView) {
            RecyclerView.Adapter<?> a = ((RecyclerView) v).getAdapter();
            return "(RecyclerView, " + (a == null ? 0 : a.getItemCount()) + " items)";
        } else if (!(v instanceof TextView)) {
            ViewPager pager = pager(v);
            String kind = v.getClass().getSimpleName(), shown = "";
            if (pager != null && pager.getAdapter() != null) {
                kind += ", page " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount();
            }
            if (v instanceof CountdownView) {
                CountdownView timer = (CountdownView) v;
                shown = String.format(" \"%02d:%02d:%02d\"", timer.getHour(), timer.getMinute(), timer.getSecond());
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);  // a text without an id of its own (the map's panel)
                if (child instanceof TextView && child.getId() == View.NO_ID && child.getVisibility() == View.VISIBLE) {
                    shown += " \"" + ((TextView) child).getText() + "\"";
                }
            }
            return "(" + kind + ")" + shown;
        }
        TextView t = (TextView) v;
        String text = "\"" + String.valueOf(t.getText()).replace("\n", "\\n") + "\"";
        if (v instanceof CompoundButton) text = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + text;
        if (v instanceof EditText && t.getText().length() == 0 && t.getHint() != null) text += " (hint \"" + t.getHint() + "\")";
        return text;
    }

    /** Draws the screen and its showing dialogs (centred, the screen dimmed behind them) into a PNG. */
    private static void savePng(Activity a, List<Dialog> dialogs, File png) throws IOException {
        View decor = a.getWindow().getDecorView();  // laid out: screen() lets a frame pass first
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (Dialog d : dialogs) {
            View dv = d.getWindow().getDecorView();
            WindowManager.LayoutParams lp = d.getWindow().getAttributes();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            canvas.save();
            canvas.translate((bitmap.getWidth() - dv.getWidth()) / 2f, (bitmap.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void need(boolean ok, String usage) {
        if (!ok) throw new IllegalArgumentException(usage);
    }

    private static void say(String line) {
        System.out.println(line);
    }

    private static void report(String what, Throwable t) {
        say(what + ": " + t);
        t.printStackTrace();
    }

    /** Real time, from the JDK: the app's clocks are the looper's, which settle() moves on with it. */
    private static long realMillis() {
        return java.time.Instant.now().toEpochMilli();
    }
}
