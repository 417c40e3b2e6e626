/*
 * Shows a grid of products parsed from a JSON string extra, lets the user filter it by name, and
 * opens a detail screen for the product tapped. onCreate fills productList once and installs a
 * ProductAdapter together with a click listener; the search button fills productListTemp with
 * matches and swaps in a new adapter and listener for that list, setting isSearch. onBackPressed
 * reads isSearch and restores the full list instead of leaving. Each listener indexes the same
 * list its adapter shows, so the two are always replaced together.
 */
package com.ixlalin.olshop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ixlalin.olshop.adapter.ProductAdapter;
import com.ixlalin.olshop.model.Products;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PruductGalleryActivity extends AppCompatActivity {
    /**
     * Loaded from the asset "fonts.ttf" and applied to the search box only.
     */
    Typeface custom_font;
    EditText searchET;
    LinearLayout searchLL;
    GridView listView;
    /**
     * product holds the JSON array text to parse; status is never read here and is forwarded
     * unchanged to every detail screen.
     */
    String product, status;
    /**
     * Kept as this so listeners, which run inside anonymous classes, can build adapters and
     * dialogs.
     */
    Context context;
    /**
     * True while the grid shows search results; onBackPressed uses it to choose between restoring
     * the full list and leaving.
     */
    boolean isSearch = false;
    /**
     * Filtered subset that each search rebuilds; it holds the same Products objects as
     * productList, not copies.
     */
    ArrayList<Products> productListTemp = new ArrayList<>();
    /**
     * Full catalogue, filled once in onCreate and left unchanged afterwards, so restoring it after
     * a search needs no parsing.
     */
    ArrayList<Products> productList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pruduct_gallery);

        listView = (GridView) findViewById(R.id.listView);
        searchET = (EditText) findViewById(R.id.searchET);
        searchLL = (LinearLayout) findViewById(R.id.searchLL);
        custom_font = Typeface.createFromAsset(getAssets(), "fonts.ttf");

        // "product" must be a JSON array of objects that each carry every key read below; a
        // missing key throws JSONException, which jumps to the catch and skips all later setup,
        // leaving the grid with no adapter and no listeners.
        Bundle extras = getIntent().getExtras();
        product = extras.getString("product");
        status = extras.getString("status");

        context = this;
        searchET.setTypeface(custom_font);

        try {
            JSONArray productArray = new JSONArray(product);

            for(int i= 0 ;i < productArray.length();i++) {
                String kode_produk = productArray.getJSONObject(i).getString("kode_produk");
                String nama_produk = productArray.getJSONObject(i).getString("nama_produk");
                String harga = productArray.getJSONObject(i).getString("harga");
                String gambar = productArray.getJSONObject(i).getString("gambar");
                String kelipatan = productArray.getJSONObject(i).getString("kelipatan");
                String jenis = productArray.getJSONObject(i).getString("jenis");
                String total_stok = productArray.getJSONObject(i).getString("total_stok");
                String deskripsi = productArray.getJSONObject(i).getString("deskripsi");

                // The "gambar" value is parsed again as an array whose elements each need a "url"
                // key, e.g. two elements with urls a.jpg and b.jpg give a gambarList of [a.jpg,
                // b.jpg].
                JSONArray gambarArray = new JSONArray(gambar);
                ArrayList<String> gambarList = new ArrayList<>();

                for(int k= 0 ;k < gambarArray.length();k++) {
                    gambarList.add(gambarArray.getJSONObject(k).getString("url"));
                }

                Products prod=new Products(kode_produk, nama_produk, harga, gambarList, jenis , kelipatan, deskripsi, total_stok);
                productList.add(prod);
            }

            // The display width in pixels sizes the grid; a 1080-pixel display gives a column
            // width of 1080 and passes 540 to the adapter.
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;

            listView.setColumnWidth(width);
            listView.setAdapter(new ProductAdapter(context,
                    productList, width/2));

            // position indexes productList because this adapter shows productList; the image urls
            // go as a string ArrayList extra and "kind" is always "1".
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent i = new Intent(PruductGalleryActivity.this,
                            ProductDetailActivity.class);
                    i.putExtra("kode_produk", productList.get(position).getKodeProduct());
                    i.putExtra("nama_produk", productList.get(position).getNama());
                    i.putExtra("kind", "1");
                    i.putExtra("harga", productList.get(position).getHarga());
                    i.putExtra("kelipatan", productList.get(position).getKelipatan());
                    i.putStringArrayListExtra("url", productList.get(position).getGambar());
                    i.putExtra("jenis", productList.get(position).getJenis());
                    i.putExtra("deskripsi", productList.get(position).getDeskripsi());
                    i.putExtra("status", status);
                    startActivity(i);
                }
            });

            searchLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty box shows an alert and changes nothing; text made only of spaces
                    // has a nonzero length and is searched like any other text.
                    if(searchET.getText().toString().length() > 0) {
                        isSearch = true;
                        // drop the results of any earlier search
                        productListTemp.clear();
                        // Both sides are lower-cased, so the match is a case-insensitive substring
                        // test that keeps catalogue order, e.g. "kaos" matches "Kaos Polos"; with
                        // no match the grid goes empty but isSearch stays true.
                        for(int i = 0 ; i < productList.size(); i++) {
                            if(productList.get(i).getNama().toLowerCase().contains(searchET.getText().toString().toLowerCase())){
                                productListTemp.add(productList.get(i));
                            }
                        }

                        Display display = getWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int width = size.x;
                        int height = size.y;

                        listView.setAdapter(new ProductAdapter(context,
                                productListTemp, width/2));

                        // The old listener indexes productList, so it must be replaced; here
                        // position counts within productListTemp.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                Intent i = new Intent(PruductGalleryActivity.this,
                                        ProductDetailActivity.class);

                                i.putExtra("kode_produk", productListTemp.get(position).getKodeProduct());
                                i.putExtra("nama_produk", productListTemp.get(position).getNama());
                                i.putExtra("kind", "1");
                                // Unlike the full-list listener, this one passes "curPos" and
                                // "canSwipe".
                                i.putExtra("curPos", position);
                                i.putExtra("harga", productListTemp.get(position).getHarga());
                                i.putExtra("kelipatan", productListTemp.get(position).getKelipatan());
                                i.putExtra("url", productListTemp.get(position).getGambar());
                                i.putExtra("jenis", productListTemp.get(position).getJenis());
                                i.putExtra("deskripsi", productListTemp.get(position).getDeskripsi());
                                i.putExtra("status", status);
                                i.putExtra("canSwipe", 1);
                                startActivity(i);
                            }
                        });

                    } else {
                        // Shown when the button is pressed with an empty search box.
                        showAlert("Masukan keyword !");
                    }

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getSupportActionBar().setTitle("Gallery Produk");
    }

    /**
     * One positive button whose listener does nothing; pressing it just closes the dialog.
     */
    public void showAlert(String message){

        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    @Override
    public void onBackPressed()
    {
        // With results showing, back restores the full grid and stays on this screen; only a
        // second back press reaches super and leaves.
        if (isSearch) {
            isSearch = false;
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            listView.setAdapter(new ProductAdapter(context,
                    productList, width/2));

            // Unlike the onCreate listener, this restored one adds "curPos" and "canSwipe" and
            // sends the urls through putExtra, so the detail screen gets different extras
            // depending on which listener is active.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent i = new Intent(PruductGalleryActivity.this,
                            ProductDetailActivity.class);
                    i.putExtra("kode_produk", productList.get(position).getKodeProduct());
                    i.putExtra("nama_produk", productList.get(position).getNama());
                    i.putExtra("kind", "1");
                    i.putExtra("curPos", position);
                    i.putExtra("harga", productList.get(position).getHarga());
                    i.putExtra("kelipatan", productList.get(position).getKelipatan());
                    i.putExtra("url", productList.get(position).getGambar());
                    i.putExtra("jenis", productList.get(position).getJenis());
                    i.putExtra("deskripsi", productList.get(position).getDeskripsi());
                    i.putExtra("status", status);
                    i.putExtra("canSwipe", 1);
                    startActivity(i);
                }
            });
        } else {
            // No search is active, so back behaves as usual and closes the screen.
            super.onBackPressed();
        }
    }
}
