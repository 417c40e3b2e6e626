/*
 * Drives RegisterActivity under Robolectric against the local server that StandIn starts, and
 * reaches it the way a user does, through the register link on LoginActivity. open() builds the
 * activity from the intent the login screen actually fired, and fill() types one value into each
 * field of FIELDS and presses register. The tests check three things: a sign-up that can then log
 * in, a taken email reported through the server's alert, and the validation alerts, one field at a
 * time.
 */
package com.ixlalin.olshop;

import android.content.Intent;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * The values arrays in fill and in checksRunInTheCodesOrder match this order index by index,
     * so reordering one without the others puts text into the wrong box.
     */
    private static final int[] FIELDS = {R.id.emailET, R.id.passwordET, R.id.retypePasswordET, R.id.nameET,
            R.id.phoneET, R.id.bbmET, R.id.addressET};

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    private RegisterActivity open() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.registerTV).performClick();
        // awaitStarted pumps the main looper until the click has queued an activity start, then
        // consumes that intent.
        Intent intent = StandIn.awaitStarted();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    private RegisterActivity fill(RegisterActivity activity, String email) {
        // Password and retype are both "pw", so the match check passes and the request reaches the
        // server.
        String[] values = {email, "pw", "pw", "Rina", "0812", "D1", "Jl. Mawar"};
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) activity.findViewById(FIELDS[i])).setText(values[i]);
        }
        activity.findViewById(R.id.registerTV).performClick();
        return activity;
    }

    @Test
    public void newAccountRegistersAndCanSignIn() throws Exception {
        RegisterActivity activity = fill(open(), "rina@example.com");
        // Registration completes asynchronously, so the looper is pumped until the activity
        // finishes, with a failure after ten seconds.
        StandIn.idleUntil(activity::isFinishing);
        assertEquals("Register Success ! Please login !", ShadowToast.getTextOfLatestToast());
        // Logging in directly with the same credentials proves the account was stored, not only
        // that the toast appeared.
        assertEquals("1", StandIn.post("login.php", "{\"email\":\"rina@example.com\",\"password\":\"pw\"}")
                .getString("isSuccess"));
    }

    @Test
    public void takenEmailShowsServerMessage() throws Exception {
        RegisterActivity activity = fill(open(), "budi@example.com");
        assertEquals("Email sudah terdaftar !", StandIn.awaitAlert());
        // On rejection the activity stays open, so the user can change the email.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void checksRunInTheCodesOrder() throws Exception {
        RegisterActivity activity = open();
        String[] values = {"x@example.com", "pw", "other", "Rina", "0812", "D1", "Jl. Mawar"};
        String[] alerts = {"Email tidak valid !!", "Masukan password !!", "Masukan konfirmasi password !!",
                "Masukan Nama !!", "Masukan telpon / wa !!", "Masukan bbm !!", "Masukan alamat !!"};
        // Each pass clicks while fields i and later are still empty, expects alert i, then fills
        // field i. For example, the first pass finds everything empty and expects "Email tidak
        // valid !!".
        for (int i = 0; i < FIELDS.length; i++) {
            activity.findViewById(R.id.registerTV).performClick();
            // StandIn.alert reads without waiting, so each validation alert must already be
            // showing when performClick returns.
            assertEquals(alerts[i], StandIn.alert());
            ((EditText) activity.findViewById(FIELDS[i])).setText(values[i]);
            // Retype is first set to "other", so one extra click checks the mismatch alert before
            // the field is corrected to "pw".
            if (FIELDS[i] == R.id.retypePasswordET) {
                activity.findViewById(R.id.registerTV).performClick();
                assertEquals("Konfirmasi password tidak sama !!", StandIn.alert());
                ((EditText) activity.findViewById(FIELDS[i])).setText("pw");
            }
        }
    }
}
