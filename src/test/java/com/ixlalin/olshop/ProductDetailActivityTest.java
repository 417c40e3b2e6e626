/*
 * Robolectric tests for the product detail screen. A detail screen is reached by tapping a gallery
 * cell, and the recorded intent is built into a ProductDetailActivity. Orders go through order,
 * which optionally picks a variant, fills quantity and note, and clicks Order. Results are checked
 * through alerts, a toast and the order list the server returns for a new user. The last test
 * opens the screen from MainActivity's banner, whose intent carries one image URL instead of a
 * list.
 */
package com.ixlalin.olshop;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /** Opens the gallery of category 1 as HomeFragment does and taps product pos. */
    private ProductDetailActivity detail(int pos) throws Exception {
        String produk = StandIn.post("produk_list.php", "{\"id_kategori\":\"1\"}").getString("produk");
        Intent in = new Intent().putExtra("product", produk).putExtra("status", "");
        PruductGalleryActivity gallery = Robolectric.buildActivity(PruductGalleryActivity.class, in).setup().get();
        GridView grid = gallery.findViewById(R.id.listView);
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
        // The detail activity is built from the exact intent the gallery started, so it sees only
        // the extras a real tap would send.
        return Robolectric.buildActivity(ProductDetailActivity.class, StandIn.awaitStarted()).setup().get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * A negative variant skips the selection, which drives the "Pilih varian !" check.
     */
    private static void order(ProductDetailActivity a, int variant, String jumlah, String note) {
        ListView lv = a.findViewById(R.id.varianLV);
        if (variant >= 0) {
            lv.performItemClick(lv.getAdapter().getView(variant, null, lv), variant, variant);
        }
        ((EditText) a.findViewById(R.id.jumlahET)).setText(jumlah);
        ((EditText) a.findViewById(R.id.keteranganET)).setText(note);
        a.findViewById(R.id.orderTV).performClick();
    }

    /**
     * Stock is read from the "jenis" JSON on the activity's own intent, so the tests follow
     * whatever the server seeded.
     */
    private static String stok(ProductDetailActivity a, int variant) throws Exception {
        return new JSONArray(a.getIntent().getStringExtra("jenis")).getJSONObject(variant).getString("stok");
    }

    /**
     * Returns the given user's orders with the given status from StandIn; an empty array means
     * none were placed.
     */
    private static JSONArray orders(String status, String user) throws Exception {
        return StandIn.post("order_list.php", "{\"status\":\"" + status + "\",\"id_user\":\"" + user + "\"}").getJSONArray("order");
    }

    @Test
    public void galleryTapShowsProductAndOrderIsListed() throws Exception {
        // Each test uses its own user, so order counts start at zero.
        String user = StandIn.newUser("detail-order@example.com");
        StandIn.signIn(user);
        ProductDetailActivity a = detail(0);
        assertEquals("Gamis Katun Motif Bunga Premium", text(a.getWindow().getDecorView(), R.id.namaTV));
        assertEquals("Rp 185,000.00", text(a.getWindow().getDecorView(), R.id.hargaTV));
        assertEquals("Gamis katun adem, motif bunga, tersedia ukuran L dan XL.", text(a.getWindow().getDecorView(), R.id.deskripsiTV));
        ListView lv = a.findViewById(R.id.varianLV);
        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("Biru - XL", text(row, R.id.namaTV));
        assertEquals("Rp 195,000.00", text(row, R.id.hargaTV));
        // Variant rows label stock "Stock :" while gallery cells use "Stok :".
        assertEquals("Stock : " + stok(a, 1), text(row, R.id.stokTV));

        order(a, 0, "2", "bungkus kado");
        // A successful order closes the detail screen once the reply arrives, so the wait ends on
        // isFinishing.
        StandIn.idleUntil(a::isFinishing);
        assertEquals("Order berhasil !", ShadowToast.getTextOfLatestToast());
        // Orders placed from this screen appear under status "2".
        JSONArray list = orders("2", user);
        assertEquals(1, list.length());
        JSONObject o = list.getJSONObject(0);
        // Four fields are joined with "|" so one assertion shows which part differs.
        assertEquals("Gamis Katun Motif Bunga Premium|Merah - L|2|bungkus kado",
                o.getString("nama_produk") + "|" + o.getString("nama_jenis") + "|" + o.getString("jumlah") + "|" + o.getString("keterangan"));
    }

    @Test
    public void checksAlertAndServerRefusalIsShown() throws Exception {
        String user = StandIn.newUser("detail-checks@example.com");
        StandIn.signIn(user);
        ProductDetailActivity a = detail(0);
        order(a, -1, "1", "");
        assertEquals("Pilih varian !", StandIn.alert());
        // Each alert is dismissed so that the next check reads a new dialog.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        order(a, 1, "", "");
        assertEquals("Masukan jumlah !", StandIn.alert());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        String stok = stok(a, 1);
        // One more than the stock is refused by the server, for example stock "5" and quantity 6
        // gives "Sisa stok : 5", and the screen stays open.
        order(a, 1, String.valueOf(Integer.parseInt(stok) + 1), "");
        assertEquals("Stok tidak cukup ! Sisa stok : " + stok, StandIn.awaitAlert());
        assertFalse(a.isFinishing());

        ProductDetailActivity b = detail(1);
        // Product 1 has a quantity rule: 3 is refused at once for not being a multiple of 2,
        // before any request.
        order(b, 0, "3", "");
        assertEquals("Jumlah harus kelipatan 2 !", StandIn.alert());
        // No refused attempt created an order under either status.
        assertEquals(0, orders("1", user).length());
        assertEquals(0, orders("2", user).length());
    }

    @Test
    public void mainBannerOpensItWithOneImageUrl() throws Exception {
        String banner = StandIn.post("home.php", "{\"id_user\":\"1\"}").getString("banner");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("banner", banner)).setup().get();
        ((SliderLayout) main.findViewById(R.id.slider)).getCurrentSlider().getView().performClick();
        Intent in = StandIn.awaitStarted();
        // The banner's single URL is passed through unchanged; the screen still loads the name and
        // both variants without any alert.
        assertEquals("http://127.0.0.1/img/p001-1.jpg", in.getStringExtra("url"));
        ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, in).setup().get();
        assertEquals("Gamis Katun Motif Bunga Premium", text(a.getWindow().getDecorView(), R.id.namaTV));
        ListView lv = a.findViewById(R.id.varianLV);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("Merah - L", text(lv.getAdapter().getView(0, null, lv), R.id.namaTV));
        assertNull(StandIn.alert());
    }
}
