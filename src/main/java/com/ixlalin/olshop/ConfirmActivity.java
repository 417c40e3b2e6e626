/*
 * Collects bank transfer details for an order that the previous screen passed in as the "nota"
 * extra, and posts them as one JSON object to the payment endpoint held in
 * Constants._SUBMIT_PAYMENT. onCreate reads the saved user id and the extra, finds the views and
 * sets a click listener on konfirmasiTV. That listener calls getsubmitNota only after all four
 * fields are non-empty. The request goes through the AppController queue, and its callbacks share
 * the progress dialog with getsubmitNota, which shows it before sending and dismisses it on every
 * outcome. A reply whose isSuccess is "1" closes the activity, and any other reply is reported
 * through showAlert.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmActivity extends AppCompatActivity {

    Context context;
    ProgressDialog dialog;
    TextView konfirmasiTV;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String tag_json_obj = "json_obj_req";
    String user_id;
    String nota;
    EditText namaRekeningET, nomorRekeningET, bankET, jumlahBayarET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);

        pref = getSharedPreferences("OLSHOP_PREF_DM", MODE_PRIVATE);
        editor = getSharedPreferences("OLSHOP_PREF_DM", MODE_PRIVATE).edit();
        // Falls back to "-" when no user id has been saved, so the request still carries an
        // id_user value.
        user_id = pref.getString("user_id", "-");

        context = this;
        dialog = new ProgressDialog(this);
        // Because the dialog is not cancelable, back and outside taps cannot close it; only the
        // request callbacks dismiss it, which blocks a second submit while one is in flight.
        dialog.setCancelable(false);

        Bundle extras = getIntent().getExtras();
        // The nota extra is kept here as raw text and is only parsed as a JSON array when the form
        // is submitted.
        nota = extras.getString("nota");

        konfirmasiTV = (TextView) findViewById(R.id.konfirmasiTV);

        namaRekeningET = (EditText) findViewById(R.id.namaRekeningET);
        nomorRekeningET = (EditText) findViewById(R.id.nomorRekeningET);
        bankET = (EditText) findViewById(R.id.bankET);
        jumlahBayarET = (EditText) findViewById(R.id.jumlahBayarET);

        konfirmasiTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fields are checked in screen order and only the first empty one is reported.
                // Length is measured without trimming, so a field holding only spaces passes.
                if (namaRekeningET.getText().toString().length() < 1) {
                    showAlert("Masukan nama rekening !");
                }
                else if (nomorRekeningET.getText().toString().length() < 1) {
                    showAlert("Masukan nomor rekening !");
                }
                else if (bankET.getText().toString().length() < 1) {
                    showAlert("Masukan bank !");
                }
                else if (jumlahBayarET.getText().toString().length() < 1) {
                    showAlert("Masukan jumlah bayar !");
                }
                else {
                    getsubmitNota(nomorRekeningET.getText().toString(), namaRekeningET.getText().toString(),
                            jumlahBayarET.getText().toString(), bankET.getText().toString());
                }

            }
        });

    }

    /**
     * Shows a modal message with one button whose handler does nothing, so tapping it only closes
     * the dialog. It serves validation messages as well as server and network errors.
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

    private void getsubmitNota(String nomor_rekening, String nama_rekening, String jumlah, String bank) {

        JSONObject object = new JSONObject();
        try {
            object.put("id_user", user_id);
            object.put("nomor_rekening", nomor_rekening);
            object.put("nama_rekening", nama_rekening);
            object.put("jumlah", jumlah);
            object.put("bank", bank);
            // Parses the nota text into a JSONArray, so the server receives a nested array rather
            // than a quoted string. The account and amount fields stay strings exactly as typed.
            JSONArray orderArray = new JSONArray(nota);
            object.put("nota",orderArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog.setMessage("Submit data...");
        dialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Constants._SUBMIT_PAYMENT, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // isSuccess is read as a string and compared with "1"; any other value
                            // goes to the else branch and shows the server's message. A missing
                            // key throws and lands in the catch below, which shows the exception
                            // text instead.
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
                // dismissed before the alert so the form becomes usable again.
                dialog.dismiss();
                showAlert(error.getMessage());
            }
        });
        // Queued under the tag in tag_json_obj. The request runs asynchronously, so getsubmitNota
        // returns before either callback fires.
        AppController.getInstance().addToRequestQueue(jsonObjReq,tag_json_obj);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the action bar title on every resume, not only on creation.
        getSupportActionBar().setTitle("Konfirmasi Pembayaran");

    }

}
