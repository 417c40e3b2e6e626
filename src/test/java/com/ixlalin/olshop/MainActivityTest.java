/*
 * Robolectric test that walks MainActivity's entries. It first gives a new user one order through
 * StandIn, then opens MainActivity with that user's banner. Every entry is clicked through open,
 * which checks which screen was started and returns its intent so the extras can be inspected. The
 * contact screen is then built from its intent, each profile field is compared with what the
 * server returns, and logout clears the stored login.
 */
package com.ixlalin.olshop;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.ixlalin.olshop.service.NotificationServices;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set by the test before open is called, since open clicks views of this activity.
     */
    private MainActivity activity;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /**
     * Clicks a menu entry, waits for the started intent and fails unless it targets the given
     * screen class.
     */
    private Intent open(int entry, Class<?> screen) throws Exception {
        activity.findViewById(entry).performClick();
        Intent intent = StandIn.awaitStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void eachEntryOpensItsScreenWithTheServersData() throws Exception {
        // A new user with its own email means the order, note and payment lists below hold only
        // what this test adds.
        String user = StandIn.newUser("main-menu@example.com");
        StandIn.signIn(user);
        // One P004 order of quantity 1 makes the pre-order list below non-empty ("Dompet Lipat")
        // while the ready list stays empty.
        StandIn.post("submit_order.php", "{\"id_user\":\"" + user
                + "\",\"kode_produk\":\"P004\",\"id_jenis\":\"41\",\"jumlah\":\"1\",\"keterangan\":\"\"}");
        String banner = StandIn.post("home.php", "{\"id_user\":\"" + user + "\"}").getString("banner");
        activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("banner", banner)).setup().get();
        // Creating MainActivity also starts NotificationServices, which is the first service
        // Robolectric records.
        assertEquals(NotificationServices.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        SliderLayout slider = activity.findViewById(R.id.slider);
        // Slide 1 leads to P002, and its "url" extra is the single url_produk of banner item 1,
        // not a list.
        slider.setCurrentPosition(1, false);
        slider.getCurrentSlider().getView().performClick();
        Intent detail = StandIn.awaitStarted();
        assertEquals("P002", detail.getStringExtra("kode_produk"));
        assertEquals(new JSONArray(banner).getJSONObject(1).getString("url_produk"), detail.getStringExtra("url"));

        // Both product entries open KategoriActivity with the same 3 categories.
        assertEquals(3, new JSONArray(open(R.id.productReadyTV, KategoriActivity.class).getStringExtra("kategori")).length());
        assertEquals(3, new JSONArray(open(R.id.productPOTV, KategoriActivity.class).getStringExtra("kategori")).length());
        Intent orderPO = open(R.id.orderPOTV, OrderActivity.class);
        // The PO entry sends status "1" and the ready entry status "2"; each also passes the
        // fetched order list as the "result" JSON.
        assertEquals("1", orderPO.getStringExtra("status"));
        assertEquals("Dompet Lipat", new JSONObject(orderPO.getStringExtra("result")).getJSONArray("order")
                .getJSONObject(0).getString("nama_produk"));
        Intent orderReady = open(R.id.orderReadyTV, OrderActivity.class);
        assertEquals("2", orderReady.getStringExtra("status"));
        assertEquals(0, new JSONObject(orderReady.getStringExtra("result")).getJSONArray("order").length());
        // The new user has no notes and no payments, so both screens receive an empty JSON array.
        assertEquals("[]", open(R.id.myNotaTV, NotaActivity.class).getStringExtra("nota"));
        assertEquals("[]", open(R.id.myPaymentTV, PaymentActivity.class).getStringExtra("payment"));

        Intent profile = open(R.id.hubungiKamiTV, ProfileActivity.class);
        ProfileActivity contact = Robolectric.buildActivity(ProfileActivity.class, profile).setup().get();
        JSONObject shop = StandIn.post("profile.php", "{\"\":\"\"}");
        // Each pair links a profile JSON key to the TextView that shows it; ids are kept as
        // strings so one String[][] holds both, and parsed back in the loop.
        String[][] shown = {{"nama", "" + R.id.namaTV}, {"alamat", "" + R.id.alamatTV}, {"telp", "" + R.id.telpTV},
                {"hp", "" + R.id.hpTV}, {"pinbb", "" + R.id.pinTV}, {"email", "" + R.id.emailTV}, {"wa", "" + R.id.waTV},
                {"line", "" + R.id.lineTV}, {"ig", "" + R.id.igTV}, {"bank1", "" + R.id.bank1TV},
                {"account_name1", "" + R.id.bank1NameTV}, {"account_number1", "" + R.id.bank1NumberTV},
                {"bank2", "" + R.id.bank2TV}, {"account_name2", "" + R.id.bank2NameTV},
                {"account_number2", "" + R.id.bank2NumberTV}, {"news", "" + R.id.newsTV},
                {"cara_order", "" + R.id.caraOrderTV}};
        for (String[] field : shown) {
            // The key is the assertion message, so a failure names the field that differs.
            assertEquals(field[0], shop.getString(field[0]),
                    ((TextView) contact.findViewById(Integer.parseInt(field[1]))).getText().toString());
        }

        // Logout stores "-" as user_id, clears isLogin and finishes MainActivity.
        activity.findViewById(R.id.logoutTV).performClick();
        SharedPreferences pref = activity.getSharedPreferences("OLSHOP_PREF_DM", 0);
        assertEquals("-", pref.getString("user_id", ""));
        assertFalse(pref.getBoolean("isLogin", true));
        assertTrue(activity.isFinishing());
    }
}
