/*
 * Reads the product fields from the Intent in onCreate and fills the slider, the formatted price,
 * the description and the variant list parsed from the jenis JSON. It also loads the signed-in
 * user id from shared preferences. The order button checks the variant, the quantity and its
 * multiple in turn and only then calls submitOrder. submitOrder posts the user, product, variant
 * id, quantity and note to the submit endpoint. A success reply shows a toast and closes the
 * screen, and any other outcome shows an alert.
 */
package com.ixlalin.olshop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.ixlalin.olshop.adapter.VarianAdapter;
import com.ixlalin.olshop.model.Varians;
import com.ixlalin.olshop.utils.Constants;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product: its images, name, price, description and variants, and the order form. The
 * "url" extra is a list of image urls, or a single url when MainActivity's banner opens it.
 */
public class ProductDetailActivity extends AppCompatActivity {

    SliderLayout slider;
    TextView namaTV, hargaTV, deskripsiTV, orderTV;
    ListView varianLV;
    EditText jumlahET, keteranganET;
    Context context;
    ProgressDialog dialog;
    SharedPreferences pref;
    String tag_json_obj = "json_obj_req";
    /**
     * kelipatan is the required order multiple as a decimal string; jenis is the variants' JSON
     * array text.
     */
    String user_id, kode_produk, nama_produk, harga, deskripsi, kelipatan, jenis;
    ArrayList<Varians> varianList = new ArrayList<>();
    // No variant is picked until the user taps one.
    int selected = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        context = this;
        pref = getSharedPreferences("OLSHOP_PREF_DM", MODE_PRIVATE);
        // Falls back to "-" when the OLSHOP_PREF_DM file has no user_id, and that value is then
        // sent with the order.
        user_id = pref.getString("user_id", "-");
        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);

        slider = (SliderLayout) findViewById(R.id.slider);
        namaTV = (TextView) findViewById(R.id.namaTV);
        hargaTV = (TextView) findViewById(R.id.hargaTV);
        deskripsiTV = (TextView) findViewById(R.id.deskripsiTV);
        varianLV = (ListView) findViewById(R.id.varianLV);
        jumlahET = (EditText) findViewById(R.id.jumlahET);
        keteranganET = (EditText) findViewById(R.id.keteranganET);
        orderTV = (TextView) findViewById(R.id.orderTV);

        Bundle extras = getIntent().getExtras();
        kode_produk = extras.getString("kode_produk");
        nama_produk = extras.getString("nama_produk");
        harga = extras.getString("harga");
        deskripsi = extras.getString("deskripsi");
        kelipatan = extras.getString("kelipatan");
        jenis = extras.getString("jenis");

        // Bundle.getStringArrayList yields null when "url" holds a single String, and the code
        // then wraps that one url in a list.
        ArrayList<String> gambarList = extras.getStringArrayList("url");
        if (gambarList == null) {
            gambarList = new ArrayList<>();
            gambarList.add(extras.getString("url"));
        }
        for (String url : gambarList) {
            DefaultSliderView sliderView = new DefaultSliderView(context);
            sliderView.image(url).setScaleType(BaseSliderView.ScaleType.Fit);
            slider.addSlider(sliderView);
        }

        namaTV.setText(nama_produk);
        // A missing or empty price shows as zero instead of being parsed.
        double hargaDbl = 0;
        if (harga != null && harga.length() > 0) {
            hargaDbl = Double.parseDouble(harga);
        }
        // The grouping size is three, the digits after the last comma, and the separators follow
        // the default locale: 1500000 prints as "Rp 1,500,000.00" with comma grouping, or as "Rp
        // 1.500.000,00" in an Indonesian locale.
        hargaTV.setText(new DecimalFormat("Rp ##,##0.00").format(hargaDbl));
        deskripsiTV.setText(deskripsi);

        try {
            // A bad jenis string leaves only the variants read before the error in the list,
            // possibly none.
            JSONArray jenisArray = new JSONArray(jenis);
            for (int i = 0; i < jenisArray.length(); i++) {
                JSONObject obj = jenisArray.getJSONObject(i);
                varianList.add(new Varians(obj.getString("id_jenis"), obj.getString("nama_jenis"),
                        obj.getString("harga"), obj.getString("stok")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        varianLV.setAdapter(new VarianAdapter(context, varianList));
        varianLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selected is later read as an index into varianList when the order is placed.
                selected = position;
                // setItemChecked only has an effect when the list view has a choice mode set.
                varianLV.setItemChecked(position, true);
            }
        });

        orderTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and only the first failure is shown.
                String jumlah = jumlahET.getText().toString();
                if (selected < 0) {
                    showAlert("Pilih varian !");
                } else if (jumlah.length() < 1) {
                    showAlert("Masukan jumlah !");
                } else if (Integer.parseInt(jumlah) % Integer.parseInt(kelipatan) != 0) {
                    showAlert("Jumlah harus kelipatan " + kelipatan + " !");
                } else {
                    // The server gets the variant's id, not its list position.
                    submitOrder(varianList.get(selected).getId(), jumlah, keteranganET.getText().toString());
                }
            }
        });
    }

    private void submitOrder(String id_jenis, String jumlah, String keterangan) {
        JSONObject object = new JSONObject();
        try {
            // Every value goes as a string, including jumlah as typed.
            object.put("id_user", user_id);
            object.put("kode_produk", kode_produk);
            object.put("id_jenis", id_jenis);
            object.put("jumlah", jumlah);
            object.put("keterangan", keterangan);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Shown before queuing; both callbacks dismiss it first.
        dialog.setMessage("Submit data...");
        dialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Constants._SUBMIT_PRODUK, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            dialog.dismiss();
                            if (response.getString("isSuccess").equals("1")) {
                                Toast.makeText(context, "Order berhasil !", Toast.LENGTH_LONG).show();
                                // The screen closes only after the server accepts the order, so a
                                // rejected order leaves the form filled for another try.
                                finish();
                            } else {
                                showAlert(response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showAlert(e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request never reaches onResponse, so the dialog is closed here too.
                dialog.dismiss();
                showAlert(error.getMessage());
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Shows a dialog whose only button just closes it.
     */
    public void showAlert(String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title is restored when the user comes back to this screen.
        getSupportActionBar().setTitle("Detail Produk");
    }
}
