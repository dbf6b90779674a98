/*
 * Robolectric tests for the welcome screen's delayed permission check. startAndWait builds the
 * activity and moves the main looper past the two-second mark in two steps, proving nothing starts
 * early. answer then plays the system's side of a pending permission request. One test denies
 * before granting, and expects a second request and then login. The other grants beforehand, and
 * expects login with no request at all.
 */
package cn.dranoro.ebike.module.welcome;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The launcher screen checks the location permission after 2 s and opens login once granted. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION};

    private WelcomeActivity startAndWait() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // 1900 ms is still short of the two-second delay, so the next assert proves no activity
        // has been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // Another 200 ms takes the clock to 2100 ms, past the delay, so the check has run by the
        // time this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return welcome;
    }

    /** Answers the pending permission request as the system does. */
    private static void answer(ShadowActivity welcome, int result) {
        // Takes the request intent off the started-activity queue, so each answer uses up one
        // request and the next call needs a new one.
        Intent request = welcome.getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        welcome.receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, LOCATION)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    @Test
    public void askedPermissionOpensLoginWhenGrantedAndAsksAgainWhenDenied() {
        WelcomeActivity activity = startAndWait();
        ShadowActivity welcome = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = welcome.getLastRequestedPermission();
        assertEquals(WelcomeActivity.MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION, request.requestCode);
        assertArrayEquals(LOCATION, request.requestedPermissions);

        answer(welcome, PackageManager.PERMISSION_DENIED);
        // A denial must lead to a new request object rather than the one captured above.
        assertNotSame(request, welcome.getLastRequestedPermission());
        assertFalse(activity.isFinishing());

        answer(welcome, PackageManager.PERMISSION_GRANTED);
        assertEquals(LoginActivity.class.getName(), welcome.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedPermissionOpensLoginAfterTwoSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before setup, so the check finds the permission and never asks for it.
        shadowOf(app).grantPermissions(LOCATION);
        WelcomeActivity activity = startAndWait();
        ShadowActivity welcome = shadowOf(activity);
        assertNull(welcome.getLastRequestedPermission());
        assertEquals(LoginActivity.class.getName(), welcome.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
