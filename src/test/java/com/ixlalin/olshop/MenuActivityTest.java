/*
 * Robolectric tests for the home screen and the terms screen. home builds the intent the login
 * step would send, with the banner for user 1 and the category list. The first test drives the
 * slider, the category list and the two menu items, and checks what each screen receives. The
 * second rebuilds the home fragment and then recreates the activity while a request is still open.
 * The last shows how terms render without an image URL.
 */
package com.ixlalin.olshop;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /**
     * Banner and categories are fetched fresh on each call, so both tests start from the server's
     * current data.
     */
    private static Intent home() throws Exception {
        return new Intent()
                .putExtra("banner", StandIn.post("home.php", "{\"id_user\":\"1\"}").getString("banner"))
                .putExtra("kategori", StandIn.post("get_kategori.php", "{\"\":\"\"}").getString("kategori"));
    }

    @Test
    public void homeShowsBannerAndCategoriesAndLeadsOn() throws Exception {
        Intent intent = home();
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();

        SliderLayout slider = activity.findViewById(R.id.slider);
        // Slide URLs go into a set, so two distinct entries prove the two positions hold different
        // slides.
        Set<String> slides = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            slider.setCurrentPosition(i, false);
            slides.add(slider.getCurrentSlider().getUrl());
        }
        assertEquals(2, slides.size());
        // Position 2 throws, so the slider holds exactly the two banner items.
        assertThrows(IllegalStateException.class, () -> slider.setCurrentPosition(2, false));
        slider.setCurrentPosition(0, false);
        slider.getCurrentSlider().getView().performClick();
        Intent detail = StandIn.awaitStarted();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P001", detail.getStringExtra("kode_produk"));
        // A home banner passes all of the product's image URLs as a list (4 for P001), unlike
        // MainActivity's banner, which passes a single "url" string.
        assertEquals(4, detail.getStringArrayListExtra("url").size());

        ListView homeLV = activity.findViewById(R.id.homeLV);
        assertEquals(3, homeLV.getAdapter().getCount());
        View row = homeLV.getAdapter().getView(1, null, homeLV);
        assertEquals("Tas & Dompet", ((TextView) row.findViewById(R.id.namaTV)).getText().toString());
        // Row 1, "Tas & Dompet", leads to a gallery of its 2 products, with P003 first.
        homeLV.performItemClick(row, 1, 1);
        Intent gallery = StandIn.awaitStarted();
        assertEquals(PruductGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        JSONArray produk = new JSONArray(gallery.getStringExtra("product"));
        assertEquals(2, produk.length());
        assertEquals("P003", produk.getJSONObject(0).getString("kode_produk"));

        // clickMenuItem takes the item id; item 1 opens MainActivity with the same banner string
        // this screen received.
        shadowOf(activity).clickMenuItem(1);
        Intent main = StandIn.awaitStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(intent.getStringExtra("banner"), main.getStringExtra("banner"));

        shadowOf(activity).clickMenuItem(2);
        Intent term = StandIn.awaitStarted();
        assertEquals(TermConditionActivity.class.getName(), term.getComponent().getClassName());
        assertEquals("Syarat dan Ketentuan", term.getStringExtra("name"));
        TermConditionActivity terms = Robolectric.buildActivity(TermConditionActivity.class, term).setup().get();
        // The HTML description is rendered through Html.fromHtml, so no markup remains in the
        // shown text.
        assertEquals(Html.fromHtml(term.getStringExtra("deskripsi")).toString(),
                ((TextView) terms.findViewById(R.id.deskripsiTV)).getText().toString());
        assertFalse(((TextView) terms.findViewById(R.id.deskripsiTV)).getText().toString().contains("<"));
        // With a URL in the intent the image stays visible; the last test covers the empty case.
        assertEquals(View.VISIBLE, terms.findViewById(R.id.imageIV).getVisibility());
    }

    @Test
    public void homeRebuiltOrLeftMidRequestStaysWhole() throws Exception {
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class, home()).setup();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        Fragment fragment = fragments.findFragmentById(R.id.container);
        // Detaching and attaching the fragment destroys and rebuilds its view; the list must still
        // show 3 rows afterwards.
        fragments.beginTransaction().detach(fragment).commitNow();
        fragments.beginTransaction().attach(fragment).commitNow();
        ListView homeLV = controller.get().findViewById(R.id.homeLV);
        assertEquals(3, homeLV.getAdapter().getCount());

        // A one-element array lets the lambda record the callback, since a captured local must be
        // effectively final.
        boolean[] answered = {false};
        // The listener is registered on the app's Volley request queue and fires once a request
        // has finished, whether it succeeded or failed.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(request -> answered[0] = true);
        // Clicking row 0 with a null view starts the product request; the activity is then
        // recreated before the reply arrives.
        homeLV.performItemClick(null, 0, 0);
        controller.recreate();
        // No assertion follows: the check is that the late reply is handled without an exception
        // after the screen it belonged to is gone.
        StandIn.idleUntil(() -> answered[0]);
    }

    @Test
    public void termsWithoutUrlHideTheImage() {
        // An empty "url" hides the image, and "<b>Isi</b>" is shown as plain "Isi".
        Intent intent = new Intent().putExtra("name", "T").putExtra("url", "").putExtra("deskripsi", "<b>Isi</b>");
        TermConditionActivity terms = Robolectric.buildActivity(TermConditionActivity.class, intent).setup().get();
        assertEquals(View.GONE, terms.findViewById(R.id.imageIV).getVisibility());
        assertTrue(((TextView) terms.findViewById(R.id.deskripsiTV)).getText().toString().equals("Isi"));
    }
}
