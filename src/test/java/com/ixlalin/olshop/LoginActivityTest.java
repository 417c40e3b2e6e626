/*
 * Robolectric tests for the login screen. They check its fields, a successful login by the seeded
 * user and the order in which bad input is refused. Each login attempt builds a fresh
 * LoginActivity, fills both fields and clicks Login. Checks made on the device show at once
 * through StandIn.alert. Server refusals arrive later, so those are read with StandIn.awaitAlert.
 */
package com.ixlalin.olshop;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /**
     * Only clicks Login and returns; the caller decides whether to wait for a started activity or
     * an alert.
     */
    private LoginActivity login(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.emailET)).setText(email);
        ((EditText) activity.findViewById(R.id.passwordET)).setText(password);
        activity.findViewById(R.id.loginTV).performClick();
        return activity;
    }

    @Test
    public void opensWithItsFields() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.emailET) instanceof EditText);
        assertTrue(activity.findViewById(R.id.passwordET) instanceof EditText);
        assertEquals("Login", ((TextView) activity.findViewById(R.id.loginTV)).getText().toString());
        assertEquals("Register", ((TextView) activity.findViewById(R.id.registerTV)).getText().toString());
    }

    @Test
    public void seedUserReachesMenuWithBannerAndKategori() throws Exception {
        // The seeded user reaches MenuActivity; the login step also fetches the banner and
        // category arrays and passes them on as extras.
        LoginActivity activity = login("budi@example.com", "rahasia");
        Intent next = StandIn.awaitStarted();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, new JSONArray(next.getStringExtra("banner")).length());
        assertEquals(3, new JSONArray(next.getStringExtra("kategori")).length());
        // Mode 0 is Context.MODE_PRIVATE. The same preferences file is read by MainActivity's
        // logout test, which expects "-" there after logout.
        SharedPreferences pref = activity.getSharedPreferences("OLSHOP_PREF_DM", 0);
        assertEquals("1", pref.getString("user_id", "-"));
        assertTrue(pref.getBoolean("isLogin", false));
        // The login screen closes itself after starting the menu, so back does not return to it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checksInOrderThenServerRefusals() throws Exception {
        // An email without a domain is refused before the password is checked; only with a valid
        // email does the empty password get its own alert.
        login("budi@", "");
        assertEquals("Email tidak valid !!", StandIn.alert());
        login("budi@example.com", "");
        assertEquals("Masukan password !!", StandIn.alert());
        login("budi@example.com", "salah");
        // The server gives the same message for a wrong password and for an inactive account, so
        // the two cases look alike on screen.
        assertEquals("Wrong email/password ! Or your account is not active !", StandIn.awaitAlert());
        login("nonaktif@example.com", "rahasia");
        assertEquals("Wrong email/password ! Or your account is not active !", StandIn.awaitAlert());
        // None of the four failed attempts left a started activity behind.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
