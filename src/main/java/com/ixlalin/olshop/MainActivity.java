/*
 * Main menu after login: shows a banner slider built from the "banner" JSON text in the launching
 * intent, starts NotificationServices, and binds each menu label to an action. Most labels run a
 * POST request whose success callback opens another screen with server data as extras. The user id
 * comes from shared preferences, defaulting to "-", and is sent with the order, payment and nota
 * requests. Logout resets those preferences and finishes the screen. All requests share one
 * non-cancelable progress dialog, one queue tag and showAlert for failures, and every callback
 * path dismisses the dialog before it opens a screen or alerts.
 */
package com.ixlalin.olshop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlalin.olshop.service.NotificationServices;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.ixlalin.olshop.utils.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Eight menu labels, each bound in onCreate to a single action; productReadyTV and productPOTV
     * both open the category list.
     */
    TextView productReadyTV,productPOTV,orderPOTV,orderReadyTV,myNotaTV,myPaymentTV, hubungiKamiTV, logoutTV;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    ProgressDialog dialog;
    String tag_json_obj = "json_obj_req";

    Context context;

    /**
     * Sized in onCreate to the full display width at half that height, and filled once from the
     * banner array.
     */
    private SliderLayout slider;
    /**
     * Raw JSON array text taken from the launching intent; it is parsed only in onCreate.
     */
    String banner;
    /**
     * Read once in onCreate, so later changes to the preferences file are not seen by this
     * instance's requests. "-" is the value used when none is stored, the same value logout
     * writes.
     */
    String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        slider = (SliderLayout) findViewById(R.id.slider);

        // Same preferences file that LoginActivity writes, so the user_id stored at login is the
        // one read below.
        pref = getSharedPreferences("OLSHOP_PREF_DM", MODE_PRIVATE);
        editor = getSharedPreferences("OLSHOP_PREF_DM", MODE_PRIVATE).edit();
        user_id = pref.getString("user_id","-");

        productReadyTV = (TextView)findViewById(R.id.productReadyTV);
        productPOTV = (TextView)findViewById(R.id.productPOTV);
        orderReadyTV = (TextView)findViewById(R.id.orderReadyTV);
        orderPOTV = (TextView)findViewById(R.id.orderPOTV);
        myNotaTV = (TextView)findViewById(R.id.myNotaTV);
        myPaymentTV = (TextView)findViewById(R.id.myPaymentTV);
        hubungiKamiTV = (TextView)findViewById(R.id.hubungiKamiTV);
        logoutTV = (TextView)findViewById(R.id.logoutTV);

        // Assigned here, before any listener or callback can run, because showAlert builds its
        // dialogs on this field.
        context = this;

        // Runs on every creation of this screen; calling startService on a service that is already
        // running delivers another start command to it rather than creating a second instance.
        context.startService(new Intent(context, NotificationServices.class));

        // The two order labels differ only in the status string they pass, "1" here and "2" below;
        // the same value is passed on to OrderActivity.
        orderPOTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               getOrder("1");
            }
        });

        orderReadyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrder("2");
            }
        });

        productPOTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getKategori();
            }
        });

        // Logout is local only: it writes isLogin false and the "-" user id with commit, which
        // writes synchronously, then closes this screen. No request is sent to the server.
        logoutTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putBoolean("isLogin", false );
                editor.putString("user_id","-");
                editor.commit();

                finish();
            }
        });

        myNotaTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getNota();
            }
        });

        myPaymentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPayment();
            }
        });

        hubungiKamiTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getProfile();
            }
        });

        productReadyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getKategori();
            }
        });

        // banner is expected as JSON array text from the screen that launched this one.
        Bundle b = getIntent().getExtras();
        banner = b.getString("banner");

        // Slider height is half the display width in pixels. For example, a display 1080 pixels
        // wide gives a 1080 by 540 slider.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = width/2;

        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);

        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(width, height);

        slider.setLayoutParams(parms);

        // Adds one TextSliderView per element of the banner array. Each element must carry all
        // nine keys; if one is missing, getString throws, the loop stops, and only the slides
        // already added remain, with the error only logged.
        try {
            JSONArray banner_array = new JSONArray(banner);

            for (int i = 0; i < banner_array.length(); i++) {
                // Each field is a final local, so every anonymous click listener captures the
                // values of its own element rather than the last one.
                final String kode_produk = banner_array.getJSONObject(i).getString("kode_produk");
                final String nama_produk = banner_array.getJSONObject(i).getString("nama_produk");
                final String url_produk = banner_array.getJSONObject(i).getString("url_produk");
                final String harga = banner_array.getJSONObject(i).getString("harga");
                final String url = banner_array.getJSONObject(i).getString("url");
                final String deskripsi = banner_array.getJSONObject(i).getString("deskripsi");
                final String jenis = banner_array.getJSONObject(i).getString("jenis");
                final String status = banner_array.getJSONObject(i).getString("status");
                final String kelipatan = banner_array.getJSONObject(i).getString("kelipatan");

                TextSliderView textSliderView = new TextSliderView(context);
                // The slide displays the image at url, scaled to fit. url_produk is a separate
                // value and is sent to the detail screen under the "url" extra.
                textSliderView
                        .image(url)
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                Intent intent = new Intent(MainActivity.this,ProductDetailActivity.class);
                                intent.putExtra("kode_produk",kode_produk);
                                intent.putExtra("nama_produk",nama_produk);
                                intent.putExtra("harga",harga);
                                intent.putExtra("deskripsi",deskripsi);
                                intent.putExtra("url",url_produk);
                                intent.putExtra("kelipatan",kelipatan);
                                // kind is sent as the string "1" and canSwipe as the int 0, so the
                                // receiving screen must read them with matching types.
                                intent.putExtra("kind","1");
                                intent.putExtra("jenis",jenis);
                                intent.putExtra("status",status);
                                intent.putExtra("canSwipe",0);
                                startActivity(intent);
                            }
                        });
                slider.addSlider(textSliderView);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the status to Constants._PRODUCT_LIST and, on success, opens PruductGalleryActivity
     * with the raw produk text and the same status.
     */
    private void getProduct(final String status) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Because the dialog is modal and not cancelable, the user cannot tap another menu label
        // until a callback dismisses it, so menu requests do not overlap.
        dialog.setMessage("Get data...");
        dialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Constants._PRODUCT_LIST, jsonBody,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Success is the string "1" in isSuccess. A missing isSuccess or
                            // produk key throws, and the catch shows the exception text after
                            // dismissing the dialog.
                            if (response.getString("isSuccess").equals("1")) {

                                final String product = response.getString("produk");

                                dialog.dismiss();
                                Intent intent = new Intent(MainActivity.this, PruductGalleryActivity.class);
                                intent.putExtra("product",product);
                                intent.putExtra("status",status);
			                    startActivity(intent);

                            }else{
                                dialog.dismiss();
                                String isi = response.getString("message");
                                showAlert(isi);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            showAlert(e.toString());
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                dialog.dismiss();
                showAlert(error.getMessage());
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Calls the same category endpoint that LoginActivity uses; on success the raw kategori text
     * goes unchanged to KategoriActivity.
     */
    private void getKategori() {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog.setMessage("Get data...");
        dialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Constants._GET_KATEGORI, jsonBody,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            if (response.getString("isSuccess").equals("1")) {

                                final String kategori = response.getString("kategori");

                                dialog.dismiss();
                                Intent intent = new Intent(MainActivity.this, KategoriActivity.class);
                                intent.putExtra("kategori",kategori);
			                    startActivity(intent);

                            }else{
                                dialog.dismiss();
                                String isi = response.getString("message");
                                showAlert(isi);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            showAlert(e.toString());
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                dialog.dismiss();
                showAlert(error.getMessage());
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Posts the status together with id_user to Constants._ORDER_LIST. If user_id is "-", that
     * value is sent as is.
     */
    private void getOrder(final String status) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("status", status);
            jsonBody.put("id_user", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog.setMessage("Get data...");
        dialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Constants._ORDER_LIST, jsonBody,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            if (response.getString("isSuccess").equals("1")) {

                                dialog.dismiss();

                                Intent intent = new Intent(MainActivity.this, OrderActivity.class);
                                // Unlike the other actions, the whole response object is
                                // serialized here, so OrderActivity receives isSuccess and every
                                // other key as one JSON string.
                                intent.putExtra("result",response.toString());
                                intent.putExtra("status",status);
                                startActivity(intent);

                            }else{
                                dialog.dismiss();
                                String isi = response.getString("message");
                                showAlert(isi);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            showAlert(e.toString());
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                dialog.dismiss();
                showAlert(error.getMessage());
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Posts id_user to Constants._PAYMENT_LIST and, on success, opens PaymentActivity with the raw
     * payment text.
     */
    private void getPayment() {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("id_user", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog.setMessage("Get data...");
        dialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Constants._PAYMENT_LIST, jsonBody,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            if (response.getString("isSuccess").equals("1")) {

                                final String payment = response.getString("payment");

                                dialog.dismiss();
                                Intent intent = new Intent(MainActivity.this, PaymentActivity.class);
                                intent.putExtra("payment",payment);
			                    startActivity(intent);

                            }else{
                                dialog.dismiss();
                                String isi = response.getString("message");
                                showAlert(isi);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            showAlert(e.toString());
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                dialog.dismiss();
                showAlert(error.getMessage());
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Same shape as getPayment: posts id_user to Constants._NOTA_LIST and passes the raw nota text
     * to NotaActivity.
     */
    private void getNota() {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("id_user", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog.setMessage("Get data...");
        dialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Constants._NOTA_LIST, jsonBody,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            if (response.getString("isSuccess").equals("1")) {

                                final String nota = response.getString("nota");

                                dialog.dismiss();
                                Intent intent = new Intent(MainActivity.this, NotaActivity.class);
                                intent.putExtra("nota",nota);
			                    startActivity(intent);

                            }else{
                                dialog.dismiss();
                                String isi = response.getString("message");
                                showAlert(isi);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            showAlert(e.toString());
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                dialog.dismiss();
                showAlert(error.getMessage());
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Fetches the shop profile without any user fields and copies seventeen string fields from the
     * response into extras for ProfileActivity.
     */
    private void getProfile() {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog.setMessage("Get data...");
        dialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Constants._PROFILE, jsonBody,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Dismissing first, before any getString, closes the dialog on every
                            // path, including a JSONException, so the catch below needs no dismiss
                            // of its own.
                            dialog.dismiss();
                            String isSuccess = response.getString("isSuccess");
                            if (isSuccess.equals("1")) {

                                // Every key must be present; the first missing one throws and no
                                // screen opens. Some keys are renamed on the way: pinbb becomes
                                // pin, and account_name1 and account_number1 become bank1_nama and
                                // bank1_nomor, with the same pattern for the second bank.
                                final String nama = response.getString("nama");
                                final String alamat = response.getString("alamat");
                                final String telp = response.getString("telp");
                                final String hp = response.getString("hp");
                                final String pin = response.getString("pinbb");
                                final String email = response.getString("email");
                                final String wa = response.getString("wa");
                                final String line = response.getString("line");
                                final String ig = response.getString("ig");
                                final String bank1 = response.getString("bank1");
                                final String bank1_nama = response.getString("account_name1");
                                final String bank1_nomor = response.getString("account_number1");
                                final String bank2 = response.getString("bank2");
                                final String bank2_nama = response.getString("account_name2");
                                final String bank2_nomor = response.getString("account_number2");
                                final String news = response.getString("news");
                                final String cara_order = response.getString("cara_order");

                                Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                                intent.putExtra("nama", nama);
                                intent.putExtra("alamat", alamat);
                                intent.putExtra("telp", telp);
                                intent.putExtra("hp", hp);
                                intent.putExtra("pin", pin);
                                intent.putExtra("email", email);
                                intent.putExtra("wa", wa);
                                intent.putExtra("line", line);
                                intent.putExtra("ig", ig);
                                intent.putExtra("bank1", bank1);
                                intent.putExtra("bank1_nama", bank1_nama);
                                intent.putExtra("bank1_nomor", bank1_nomor);
                                intent.putExtra("bank2", bank2);
                                intent.putExtra("bank2_nama", bank2_nama);
                                intent.putExtra("bank2_nomor", bank2_nomor);
                                intent.putExtra("news", news);
                                intent.putExtra("cara_order", cara_order);
                                startActivity(intent);

                            }else{
                                // This path has no dismiss because the dialog was already closed
                                // at the top of the try block.
                                String isi = response.getString("message");
                                showAlert(isi);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showAlert(e.toString());
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                dialog.dismiss();
                showAlert(error.getMessage());
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }


    /**
     * Shows a modal message with one button whose empty listener simply closes it. It is built on
     * the context field because inside the Volley callbacks this refers to the listener, not the
     * activity.
     */
    public void showAlert(String error){

        new AlertDialog.Builder(context)
                .setMessage(error)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

}
