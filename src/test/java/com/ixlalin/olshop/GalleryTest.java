/*
 * Robolectric tests for the category list and the product gallery. StandIn is started once per
 * class. Its post calls return JSON whose arrays each test passes as intent extras, the way the
 * calling screens do. Each test then clicks a row or cell and reads the next started intent from
 * StandIn.awaitStarted. The second test shows that the gallery's search filters the grid in place,
 * and that the first back press restores the full list rather than closing the screen.
 */
package com.ixlalin.olshop;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /**
     * Casts the found view to TextView, so an id that names another kind of view fails with
     * ClassCastException rather than returning text.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds the cell through the adapter and passes the position as both position and id, as a
     * real tap would. It then blocks until an activity start is recorded and fails unless that
     * activity is the product detail screen.
     */
    private static Intent tap(GridView grid, int position) throws Exception {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Intent intent = StandIn.awaitStarted();
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void categoryTapOpensItsGallery() throws Exception {
        // The "kategori" array is fetched here and handed over as an extra, because
        // KategoriActivity only shows what its intent carries.
        Intent intent = new Intent().putExtra("kategori", StandIn.post("get_kategori.php", "{\"\":\"\"}").getString("kategori"));
        KategoriActivity activity = Robolectric.buildActivity(KategoriActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.kategoriLV);
        assertEquals(3, list.getAdapter().getCount());
        // Row 2 is the third of the three categories, "Aksesoris".
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Aksesoris", text(row, R.id.namaTV));
        list.performItemClick(row, 2, 2);
        Intent gallery = StandIn.awaitStarted();
        assertEquals(PruductGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery gets its products as a JSON array string in "product", so this parses it and
        // reads the first item's name.
        assertEquals("Kalung Mutiara", new JSONArray(gallery.getStringExtra("product")).getJSONObject(0).getString("nama_produk"));
    }

    @Test
    public void gridSearchAndBack() throws Exception {
        // Category 1 holds two products; their JSON string is reused below to compare stock and
        // description values.
        String product = StandIn.post("produk_list.php", "{\"id_kategori\":\"1\"}").getString("produk");
        Intent intent = new Intent().putExtra("product", product).putExtra("status", "");
        PruductGalleryActivity activity = Robolectric.buildActivity(PruductGalleryActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.listView);
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        // The full name "Gamis Katun Motif Bunga Premium" is cut to its first 16 characters plus
        // "..", while the price is shown as "Rp " with grouping and two decimals.
        assertEquals("Gamis Katun Moti..", text(cell, R.id.namaTV));
        assertEquals("Rp 185,000.00", text(cell, R.id.hargaTV));
        assertEquals("Stok : " + new JSONArray(product).getJSONObject(0).getString("total_stok"), text(cell, R.id.stokTV));
        assertEquals("Kemeja Batik", text(grid.getAdapter().getView(1, null, grid), R.id.namaTV));
        assertEquals("P001", tap(grid, 0).getStringExtra("kode_produk"));

        // Searching with the keyword field still empty shows an alert and leaves the grid
        // unchanged.
        activity.findViewById(R.id.searchLL).performClick();
        assertEquals("Masukan keyword !", StandIn.alert());
        ((EditText) activity.findViewById(R.id.searchET)).setText("BATIK");
        activity.findViewById(R.id.searchLL).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        Intent found = tap(grid, 0);
        assertEquals("Kemeja Batik", found.getStringExtra("nama_produk"));
        // The detail intent carries this product's image URLs as a string list, two of them here.
        assertEquals(2, found.getStringArrayListExtra("url").size());
        assertEquals(new JSONArray(product).getJSONObject(1).getString("deskripsi"), found.getStringExtra("deskripsi"));

        // While a search result is showing, back restores both products and keeps the activity
        // open; only a second back finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(2, grid.getAdapter().getCount());
        Intent again = tap(grid, 1);
        assertEquals("P002", again.getStringExtra("kode_produk"));
        // Position 1 of the restored list is the same product the filtered position 0 pointed at,
        // so the intent's description must match.
        assertEquals(found.getStringExtra("deskripsi"), again.getStringExtra("deskripsi"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
