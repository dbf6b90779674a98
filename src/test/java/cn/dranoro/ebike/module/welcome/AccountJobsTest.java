/*
 * Runs register, login and modify password through their activities against the HTTP backend from
 * BackendRule, reading the outcome from toasts or from the started activity. registerThenLogin
 * picks a manufacturer and rejects a short phone number without sending a request. It then
 * registers, refuses a duplicate, tries an unknown phone and a wrong password, and logs in; a
 * later LoginActivity with saved credentials goes straight to MainActivity. The other tests cover
 * a password change and the network-error toast when the server refuses connections or returns an
 * error page.
 */
package cn.dranoro.ebike.module.welcome;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.backend.BackendRule;
import cn.dranoro.ebike.backend.VendorBackend;
import cn.dranoro.ebike.module.main.MainActivity;
import cn.dranoro.ebike.remote.Api;
import cn.dranoro.ebike.utils.SPreferenceUtils;

import static cn.dranoro.ebike.backend.BackendRule.toastOnClick;
import static cn.dranoro.ebike.backend.BackendRule.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Register, login and modify password, through the screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final String PHONE = "13800000001";
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void registerThenLogin() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // At least two names are needed so that row 1 exists to be picked.
        String[] names = backend.server.manufacturers();
        assertTrue(names.length >= 2);
        RecyclerView rv = reg.rvManufacturer;
        // Waits until the adapter has every name, two rows are laid out, and row 1 shows the
        // second name.
        waitFor(() -> rv.getAdapter().getItemCount() == names.length && rv.getChildCount() >= 2
                && names[1].equals(row(rv, 1).getText().toString()));
        row(rv, 1).performClick();
        // The request count is saved, so the 200 ms pause below can prove a format error sends
        // nothing.
        int sent = backend.server.requestCount();
        assertEquals(reg.getString(R.string.phonePsw_formatErr), register(reg, "13800"));
        Thread.sleep(200);
        assertEquals(sent, backend.server.requestCount());
        // A valid registration toasts reg_ok, finishes the screen, and stores the picked
        // manufacturer on the server.
        assertEquals(reg.getString(R.string.reg_ok), register(reg, PHONE));
        assertTrue(reg.isFinishing());
        assertEquals(names[1], backend.server.manufacturerOf(PHONE));
        reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Registering the same phone again must fail with reg_err.
        assertEquals(reg.getString(R.string.reg_err), register(reg, PHONE));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An unknown phone gives phone_NullErr, and a wrong password gives psw_nullErr.
        assertEquals(login.getString(R.string.phone_NullErr), login(login, "13900000009", "123456"));
        assertEquals(login.getString(R.string.psw_nullErr), login(login, PHONE, "654321"));
        // null means the login succeeded and MainActivity was started.
        assertNull(login(login, PHONE, "123456"));
        assertEquals(PHONE, SPreferenceUtils.getString("phoneNumber"));
        assertNotEquals("123456", SPreferenceUtils.getString("password")); // not kept in plain text
        // The manufacturer chosen at registration comes back with the login and is stored as
        // factory.
        assertEquals(names[1], SPreferenceUtils.getString("factory"));

        // With the phone and password saved, a new LoginActivity starts MainActivity and finishes
        // itself.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertStarted(again, MainActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void modifyPassword() throws Exception {
        // The account is created directly on the server, skipping registration.
        backend.server.addAccount(PHONE, "123456", "dranoro");
        SPreferenceUtils.init(RuntimeEnvironment.getApplication());
        SPreferenceUtils.put("phoneNumber", PHONE);
        ModifyActivity m = Robolectric.buildActivity(ModifyActivity.class).setup().get();
        // The new passwords differ, giving modify_pswErr; five digits give psw_formatErr; a wrong
        // old password gives modify_err.
        assertEquals(m.getString(R.string.modify_pswErr), modify(m, "123456", "654321", "654320"));
        assertEquals(m.getString(R.string.psw_formatErr), modify(m, "123456", "65432", "65432"));
        assertEquals(m.getString(R.string.modify_err), modify(m, "000000", "654321", "654321"));
        assertEquals(m.getString(R.string.modify_ok), modify(m, "123456", "654321", "654321"));
        assertTrue(m.isFinishing());

        // The changed password must now log in.
        assertNull(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), PHONE, "654321"));
    }

    @Test
    public void noServerOrAnErrorPageShowsTheNetworkError() throws Exception {
        // Port 0 yields a free port; once the socket closes nothing listens there, so the
        // connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            Api.BASE_API = "http://127.0.0.1:" + closed.getLocalPort() + VendorBackend.BASE_PATH; // refused
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(login.getString(R.string.netErr), login(login, PHONE, "123456"));
        // The progress dialog must be dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        HttpServer pages = BackendRule.errorPages();
        try {
            assertEquals(login.getString(R.string.netErr), login(login, PHONE, "123456"));
            RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            assertEquals(reg.getString(R.string.netErr), register(reg, PHONE));
            assertEquals(2, reg.rvManufacturer.getAdapter().getItemCount()); // the page is no list
        } finally {
            pages.stop(0);
        }
    }

    private static TextView row(RecyclerView rv, int i) {
        return rv.getChildAt(i).findViewById(R.id.tvFactory);
    }

    /**
     * Every registration uses the same six-digit password that the login checks expect.
     */
    private static String register(RegisterActivity a, String phone) throws InterruptedException {
        a.etRegPhone.setText(phone);
        a.etRegPsw.setText("123456");
        return toastOnClick(a, R.id.tvDoRegister);
    }

    /**
     * The modify screen's submit button shares the tvDoRegister id.
     */
    private static String modify(ModifyActivity a, String old, String psw, String again) throws InterruptedException {
        a.etOldPsw.setText(old);
        a.etNewPsw.setText(psw);
        a.etAgainPsw.setText(again);
        return toastOnClick(a, R.id.tvDoRegister);
    }

    /** Logs in; the toast shown, or null once MainActivity is started. */
    private static String login(LoginActivity a, String phone, String psw) throws InterruptedException {
        a.etLoginPhone.setText(phone);
        a.etLoginPsw.setText(psw);
        // Clearing old toasts means a toast seen after the click comes from this attempt.
        ShadowToast.reset();
        a.findViewById(R.id.tvLogin).performClick();
        // Waits for either outcome: a toast or a started activity.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(a).peekNextStartedActivity() != null);
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        assertStarted(a, MainActivity.class);
        return null;
    }

    /**
     * Consumes the next recorded intent and checks which activity it targets.
     */
    private static void assertStarted(Activity a, Class<?> started) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(started.getName(), next.getComponent().getClassName());
    }
}
