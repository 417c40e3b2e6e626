/*
 * Lets the user pick a JNE shipping rate for an order and forwards the resulting cost. Weight,
 * total, goods, order and a JSON array of cities arrive as intent extras. Choosing a city posts it
 * to the kecamatan endpoint, and choosing a kecamatan posts it to the price endpoint. Choosing one
 * of the three returned service types stores that rate in ongkir. Each spinner is filled only from
 * the previous response, so the steps run in the order city, kecamatan, type. The confirm view
 * multiplies the rate by the weight and hands everything to EkspedisiLainActivity.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlalin.olshop.utils.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JNEActivity extends AppCompatActivity {

    /**
     * Autocompletes from the nama field of each entry in the kota extra; picking a suggestion
     * starts the kecamatan lookup.
     */
    AutoCompleteTextView kotaTV;
    TextView konfirmasiTV;
    Spinner kecamatanTV;
    Spinner tipeTV;
    Context context;
    /**
     * One non-cancelable progress dialog is shared by both lookups, and each response or error
     * handler dismisses it.
     */
    ProgressDialog dialog;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String user_id;

    String berat, total, barang, order, kota;
    String tag_json_obj = "json_obj_req";

    /**
     * Rate of the selected service type. It is 0 until getHasil's spinner reports a selection, and
     * it keeps the last rate until a new selection replaces it.
     */
    double ongkir;
    double hargaDbl=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jne);

        konfirmasiTV=(TextView)findViewById(R.id.konfirmasiTV);
        dialog=new ProgressDialog(this);
        dialog.setCancelable(false);
        context=this;
        pref = getSharedPreferences("OLSHOP_PREF_DM", MODE_PRIVATE);
        editor = getSharedPreferences("OLSHOP_PREF_DM", MODE_PRIVATE).edit();
        user_id=pref.getString("user_id", "-");

        kotaTV=(AutoCompleteTextView)findViewById(R.id.kotaTV);
        kecamatanTV=(Spinner)findViewById(R.id.kecamatanTV);
        tipeTV=(Spinner)findViewById(R.id.tipeTV);

        // The activity needs extras. getExtras returns null when the intent has none, and the next
        // line would then throw.
        Bundle extras=getIntent().getExtras();
        berat=extras.getString("berat");
        total=extras.getString("total");
        barang=extras.getString("barang");
        order=extras.getString("order");
        kota=extras.getString("kota");

        konfirmasiTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rate below 1, including the initial 0 before any type is chosen, blocks
                // confirmation with an alert.
                if(ongkir < 1){
                    showAlert("Pilih ongkos kirim !");
                }else {
                    // The rate is scaled by weight. For example, a rate of 9000 with berat "2"
                    // gives 18000.0, sent as the string "18000.0". berat must parse as a number.
                    double finalOngkir=ongkir * Double.parseDouble(berat);

                    Intent intent = new Intent(getApplicationContext(), EkspedisiLainActivity.class);
                    intent.putExtra("total", total);
                    intent.putExtra("berat", berat);
                    intent.putExtra("barang", barang);
                    intent.putExtra("ongkir", Double.toString(finalOngkir));
                    intent.putExtra("order", order);
                    intent.putExtra("tipe", "JNE");
                    startActivity(intent);
                    // This screen is closed once the next one starts, so going back does not
                    // return here.
                    finish();
                }
            }
        });

        try {
            // If the kota extra fails to parse, the error is logged and the city field gets no
            // suggestions, so the later steps can never start.
            JSONArray kotaArray=new JSONArray(kota);
            final String[] kotaArr=new String[kotaArray.length()];
            for(int i=0;i<kotaArray.length();i++) {
                kotaArr[i]=kotaArray.getJSONObject(i).getString("nama");
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, kotaArr);
            kotaTV.setAdapter(adapter);
            kotaTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item's text is the city name itself, and that name is the key sent to
                    // the server.
                    String nama=parent.getItemAtPosition(position).toString();

                    getKecamatan(nama);
                 }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showAlert(String message){
        AlertDialog.Builder alert=new AlertDialog.Builder(context);
        alert.setMessage(message);
        alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });
        alert.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume rather than once in onCreate.
        getSupportActionBar().setTitle("Pilih Paket JNE");
    }

    /**
     * Posts {"nama": city} to the kecamatan endpoint. On success it refills the kecamatan spinner;
     * on failure it shows the server message, the parse error or the network error.
     */
    private void getKecamatan(String nama) {
        JSONObject object=new JSONObject();
        try {
            object.put("nama",nama);
        }catch (JSONException e){
            e.printStackTrace();
        }
        dialog.setMessage("Get data...");
        dialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, Constants._GET_KECAMATAN, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            if(response.getString("isSuccess").equals("1")) {
                                dialog.dismiss();

                                String kecamatan= response.getString("kecamatan");

                                // kecamatan is a JSON array encoded as a string. Only each entry's
                                // nama is shown.
                                JSONArray kecamatanArray=new JSONArray(kecamatan);
                                final String[] kecamatanArr=new String[kecamatanArray.length()];
                                for(int i=0;i<kecamatanArray.length();i++) {
                                    kecamatanArr[i]=kecamatanArray.getJSONObject(i).getString("nama");
                                }

                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, kecamatanArr);
                                // Each new city replaces the adapter and listener, but the type
                                // spinner and ongkir keep values from the previous city until
                                // getHasil answers again.
                                kecamatanTV.setAdapter(adapter);
                                // A Spinner reports its initial selection through this listener,
                                // so the first kecamatan triggers a price lookup without a tap.
                                kecamatanTV.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        getHasil(parent.getItemAtPosition(position).toString());
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });

                            }else {
                                dialog.dismiss();

                                String message=response.getString("message");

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
                dialog.dismiss();
                showAlert(error.getMessage());
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Posts {"nama": kecamatan} to the price endpoint and turns the reguler, oke and yes prices
     * into three spinner entries whose selection sets ongkir.
     */
    private void getHasil(String nama) {
        JSONObject object=new JSONObject();
        try {
            object.put("nama",nama);
        }catch (JSONException e){
            e.printStackTrace();
        }
        dialog.setMessage("Get data...");
        dialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, Constants._GET_PRICE, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            if(response.getString("isSuccess").equals("1")) {
                                dialog.dismiss();

                                final String reguler=response.getString("reguler");
                                final String oke=response.getString("oke");
                                final String yes=response.getString("yes");

                                // The labels read like "Reguler : Rp.9000". The order here must
                                // match the position checks below, where 0 is reguler, 1 is oke
                                // and 2 is yes.
                                final String[] tipeArr={"Reguler : Rp." +reguler, "Oke : Rp." +oke, "Yes : Rp." +yes};

                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, tipeArr);
                                tipeTV.setAdapter(adapter);
                                // As with the kecamatan spinner, the initial selection at position
                                // 0 immediately sets ongkir to the reguler rate.
                                tipeTV.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                        if(position == 0){
                                            // Each price string must parse as a double; a
                                            // non-numeric value throws at selection time.
                                            ongkir = Double.parseDouble(reguler);
                                        }else if(position == 1){
                                            ongkir = Double.parseDouble(oke);
                                        }else if(position == 2){
                                            ongkir = Double.parseDouble(yes);
                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });

                            }else {
                                dialog.dismiss();

                                String message=response.getString("message");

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
                dialog.dismiss();
                showAlert(error.getMessage());
            }
        });

        // The request is only queued here; the listeners above update the spinners when the
        // response arrives.
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }
}
