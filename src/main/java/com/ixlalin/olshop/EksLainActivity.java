/*
 * Shows the order summary passed in from the previous screen and collects recipient and sender
 * details before posting the order to the endpoint held in Constants._SUBMIT_ORDER. onCreate reads
 * the berat, total, barang, ongkir, order and tipe extras, computes the grand total into hargaDbl,
 * and prints the weight, item count, total and shipping cost. The click listener on konfirmasiTV
 * checks the five text fields and then calls getsubmitOrder. getsubmitOrder builds one JSON object
 * from the form, the extras and hargaDbl, and queues it through AppController. The shared progress
 * dialog is shown before sending and dismissed in each callback; isSuccess "1" finishes the
 * activity, and any other reply is shown with showAlert.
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
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlalin.olshop.utils.Constants;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EksLainActivity extends AppCompatActivity {

    TextView totalBarangTV, totalTV, totalBeratTV, konfirmasiTV, ongkirTV;
    Context context;
    ProgressDialog dialog;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String tag_json_obj = "json_obj_req";
    String user_id;
    String total,barang,ongkir,order,berat,tipe;
    EditText namaPengirimET, namaPenerimaET, nomorPengirimET, nomorPenerimaET, alamatPengirimanET;
    /**
     * Grand total of goods plus shipping. It stays 0 when total is empty, and the value set in
     * onCreate is the one later sent as total_bayar.
     */
    double hargaDbl = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eks_lain);

        dialog = new ProgressDialog(this);
        // Because the dialog is not cancelable, only the request callbacks can close it, which
        // keeps the user from submitting twice while a request is pending.
        dialog.setCancelable(false);
        context = this;

        // All six extras are read as strings. total and ongkir must be text that
        // Double.parseDouble accepts, and order must be JSON array text, because later steps parse
        // them.
        Bundle extras = getIntent().getExtras();
        berat=extras.getString("berat");
        total=extras.getString("total");
        barang=extras.getString("barang");
        ongkir=extras.getString("ongkir");
        order=extras.getString("order");
        tipe=extras.getString("tipe");

        pref = getSharedPreferences("OLSHOP_PREF_DM", MODE_PRIVATE);
        editor = getSharedPreferences("OLSHOP_PREF_DM", MODE_PRIVATE).edit();
        user_id = pref.getString("user_id", "-");

        totalBarangTV = (TextView) findViewById(R.id.totalBarangTV);
        ongkirTV = (TextView) findViewById(R.id.ongkirTV);
        totalTV = (TextView) findViewById(R.id.totalTV);
        totalBeratTV = (TextView) findViewById(R.id.totalBeratTV);
        konfirmasiTV = (TextView) findViewById(R.id.konfirmasiTV);
        namaPengirimET = (EditText) findViewById(R.id.namaPengirimET);
        nomorPengirimET = (EditText) findViewById(R.id.nomorPengirimET);
        namaPenerimaET = (EditText) findViewById(R.id.namaPenerimaET);
        nomorPenerimaET = (EditText) findViewById(R.id.nomorPenerimaET);
        alamatPengirimanET = (EditText) findViewById(R.id.alamatPengirimanET);


        totalBeratTV.setText("Total Berat : " + berat + "kg");
        totalBarangTV.setText("Total Barang : " + barang);

        // The sum is computed only when total has text; otherwise hargaDbl keeps its initial 0.
        // Example: total "150000" and ongkir "20000" give 170000.0.
        if(total.length() > 0 && total != null){
            hargaDbl = Double.parseDouble(total) + Double.parseDouble(ongkir);
        }

        // The pattern groups digits in threes and always shows two decimals, with symbols from the
        // default locale. With comma grouping, 170000.0 prints as "Rp 170,000.00" and 0 prints as
        // "Rp 0.00".
        DecimalFormat formatter = new DecimalFormat("Rp ##,##0.00");
        String formated = formatter.format(hargaDbl);
        totalTV.setText("Total : " + formated);

        double ongkirDbl = 0;
        // Shipping is parsed again on its own so that its line can show a separate amount; an
        // empty ongkir shows as "Rp 0.00".
        if(ongkir.length() > 0 && ongkir != null){
            ongkirDbl = Double.parseDouble(ongkir);
        }


        DecimalFormat formatter2 = new DecimalFormat("Rp ##,##0.00");
        String formated1 = formatter2.format(ongkirDbl);
        ongkirTV.setText("Ongkos Kirim : " + formated1);

        konfirmasiTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Recipient fields are checked before sender fields, and only the first empty
                // field is reported. Length is taken without trimming, so text made only of spaces
                // counts as filled.
                if (namaPenerimaET.getText().toString().length() < 1) {
                    showAlert("Masukan nama penerima !");
                }
                else if (nomorPenerimaET.getText().toString().length() < 1) {
                    showAlert("Masukan nomor penerima !");
                }
                else if (namaPengirimET.getText().toString().length() < 1) {
                    showAlert("Masukan nama pengirim !");
                }
                else if (nomorPengirimET.getText().toString().length() < 1) {
                    showAlert("Masukan nomor pengirim !");
                }
                else if (alamatPengirimanET.getText().toString().length() < 1) {
                    showAlert("Masukan alamat pengiriman !");
                }
                else {
                    // ongkir and total are passed as the raw extra strings, while the grand total
                    // goes through Double.toString, so 170000 is sent as "170000.0".
                    getsubmitOrder(namaPenerimaET.getText().toString(), nomorPenerimaET.getText().toString(),
                            namaPengirimET.getText().toString(), nomorPengirimET.getText().toString(),
                            alamatPengirimanET.getText().toString(), ongkir, Double.toString(hargaDbl), total, order);
                }

            }
        });

    }

    private void getsubmitOrder(String nama_penerima, String nomor_penerima, String nama_pengirim,
                                String nomor_pengirim, String alamat_pengiriman, String ongkir, String total_bayar,
                                String total_harga, String order) {

        JSONObject object = new JSONObject();
        try {
            // Every value is put in as a string except order, which becomes a nested JSON array.
            // tipe is copied straight from the extra and is never shown on screen.
            object.put("id_user", user_id);
            object.put("nama_penerima", nama_penerima);
            object.put("nomor_penerima", nomor_penerima);
            object.put("nama_pengirim", nama_pengirim);
            object.put("nomor_pengirim", nomor_pengirim);
            object.put("alamat_pengiriman", alamat_pengiriman);
            object.put("ongkir", ongkir);
            object.put("total_bayar", total_bayar);
            object.put("total_harga", total_harga);
            object.put("tipe", tipe);
            JSONArray orderArray = new JSONArray(order);
            object.put("order",orderArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog.setMessage("Submit data...");
        dialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Constants._SUBMIT_ORDER, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // isSuccess is read as a string and must equal "1". Any other value
                            // shows the server's message, and a missing key throws into the catch,
                            // which shows the exception text.
                            if(response.getString("isSuccess").equals("1")){
                                dialog.dismiss();
                                finish();
                            }
                            else {
                                dialog.dismiss();
                                String message = response.getString("message");
                                showAlert(message);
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
                // Connection failures and HTTP error responses end here; the progress dialog is
                // dismissed first so the form is usable again behind the alert.
                dialog.dismiss();
                showAlert(error.getMessage());
            }
        });
        // Queued under the tag in tag_json_obj. The call returns at once, and the listeners above
        // run later when the response arrives.
        AppController.getInstance().addToRequestQueue(jsonObjReq,tag_json_obj);
    }

    /**
     * Shows a modal message whose single button has an empty handler, so tapping it only closes
     * the dialog. It serves validation, server and network messages alike.
     */
    public void showAlert(String message){
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog , int whichButton)
                    {
                    }
                })
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the action bar title on every resume, not only the first time.
        getSupportActionBar().setTitle("Data Pengiriman");

    }

}
