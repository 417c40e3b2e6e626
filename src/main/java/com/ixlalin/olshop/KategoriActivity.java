/*
 * Lists categories from a JSON string passed as the kategori intent extra. Tapping one posts its
 * id to the product list endpoint. On success the returned product JSON is passed to
 * PruductGalleryActivity; on failure an alert shows the server message, the parse error or the
 * network error.
 */
package com.ixlalin.olshop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlalin.olshop.adapter.KategoriAdapter;
import com.ixlalin.olshop.model.Kotas;
import com.ixlalin.olshop.utils.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KategoriActivity extends AppCompatActivity {
    Context context;
    ProgressDialog dialog;
    String kategori;
    ListView kategoriLV;
    String tag_json_obj = "json_obj_req";
    /**
     * Filled once in onCreate. The click listener reads it by position, so its order must match
     * the adapter's.
     */
    ArrayList<Kotas> kategoriList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kategori);

        Bundle extras=getIntent().getExtras();
        context=this;
        // The activity requires the kategori extra; without any extras, getExtras returns null and
        // this line throws.
        kategori=extras.getString("kategori");

        dialog=new ProgressDialog(this);
        dialog.setCancelable(false);

        kategoriLV=(ListView)findViewById(R.id.kategoriLV);

        try {
            // On a parse error the list shows no adapter; entries parsed before the error stay in
            // kategoriList but are never displayed.
            JSONArray kategoriArray=new JSONArray(kategori);

            for (int i = 0; i < kategoriArray.length(); i++) {
                Kotas kota=new Kotas(kategoriArray.getJSONObject(i).getString("id_kategori"), kategoriArray.getJSONObject(i).getString("nama_kategori"));
                kategoriList.add(kota);
            }
            kategoriLV.setAdapter(new KategoriAdapter(context, kategoriList));
            kategoriLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the id of the tapped category is sent.
                    getProduct(kategoriList.get(position).getId());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void getProduct(String id_kategori) {
        JSONObject object=new JSONObject();
        try {
            object.put("id_kategori",id_kategori);
        }catch (JSONException e){
            e.printStackTrace();
        }
        dialog.setMessage("Get data...");
        // The dialog is not cancelable, so it stays up until one of the handlers below dismisses
        // it.
        dialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, Constants._PRODUCT_LIST, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Only the string "1" counts as success; anything else shows the
                            // server's message.
                            if(response.getString("isSuccess").equals("1")) {
                                String produk= response.getString("produk");

                                dialog.dismiss();

                                Intent intent=new Intent(KategoriActivity.this, PruductGalleryActivity.class);
                                // The products are forwarded as the raw JSON string, with an empty
                                // status.
                                intent.putExtra("product", produk);
                                intent.putExtra("status", "");
                                startActivity(intent);
                            }else {
                                dialog.dismiss();

                                String message=response.getString("message");

                                showAlert(message);
                            }
                        } catch (JSONException e) {
                            // A response without isSuccess, produk or message ends up here, and
                            // the alert shows the exception text.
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
     * Shows a message with a single confirm button that only closes the alert, built on the
     * activity context saved in onCreate.
     */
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
}
