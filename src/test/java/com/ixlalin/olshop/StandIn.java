package com.ixlalin.olshop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the stand-in (stubs/server.js) once per JVM and points the app's two
 * settings at it, unless olshop.url is already set; talks to it directly; waits for replies.
 */
public final class StandIn {

    public static synchronized void start() throws Exception {
        if (System.getProperty("olshop.url") != null) {
            return;
        }
        final Process server = new ProcessBuilder("node", "stubs/server.js", "0").redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        String base = line.substring(line.indexOf("http"));
        System.setProperty("olshop.url", base + "/API/");
        System.setProperty("rajaongkir.url", base + "/rajaongkir");
    }

    /** Posts a JSON body to a shop endpoint, e.g. "order_list.php", and returns the reply. */
    public static JSONObject post(String endpoint, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("olshop.url") + endpoint).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** Registers a new account and returns its id_user. */
    public static String newUser(String email) throws Exception {
        post("register.php", "{\"email\":\"" + email + "\",\"password\":\"pw\",\"nama\":\"N\",\"telp\":\"1\",\"alamat\":\"A\",\"bbm\":\"B\"}");
        return post("login.php", "{\"email\":\"" + email + "\",\"password\":\"pw\"}").getString("id_user");
    }

    /** Signs a user in the way LoginActivity stores it. */
    public static void signIn(String userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("OLSHOP_PREF_DM", 0).edit()
                .putString("user_id", userId).putBoolean("isLogin", true).commit();
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(getMainLooper()).idle();
            if (done.call()) {
                return;
            }
        }
        fail("timed out");
    }

    /** The message of the alert now showing, not counting progress dialogs, or null. */
    public static String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || d instanceof ProgressDialog || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
    }

    /** Waits for an alert and returns its message. */
    public static String awaitAlert() throws Exception {
        idleUntil(() -> alert() != null);
        return alert();
    }

    /** Waits for the next activity started and returns its intent. */
    public static Intent awaitStarted() throws Exception {
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
