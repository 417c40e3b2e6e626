/*
 * Parses the "order" array out of the result extra into orderList in onCreate, then lets the user
 * tick rows through OrdersAdapter. Either shipping label runs checkout with its target screen.
 * checkout totals the price, weight and item count of the ticked rows with BigDecimal and collects
 * their ids. getKota then posts to the city endpoint and forwards those sums, the id list and the
 * returned kota string to the target. Nothing is sent when no row is ticked.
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
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlalin.olshop.adapter.OrdersAdapter;
import com.ixlalin.olshop.model.Orders;
import com.ixlalin.olshop.utils.Constants;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's orders of one status, from the whole order_list reply MainActivity hands on as
 * "result". The checked orders go on to JNE or Wahana shipping with their sums and the cities.
 */
public class OrderActivity extends AppCompatActivity {

    ListView orderLV;
    TextView jneTV, wahanaTV;
    Context context;
    ProgressDialog dialog;
    /**
     * result is the whole reply as a JSON string; status only picks the title in onResume.
     */
    String result, status;
    String tag_json_obj = "json_obj_req";
    /**
     * Filled once in onCreate, before the adapter is set on the list view.
     */
    ArrayList<Orders> orderList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        context = this;
        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);

        orderLV = (ListView) findViewById(R.id.orderLV);
        jneTV = (TextView) findViewById(R.id.jneTV);
        wahanaTV = (TextView) findViewById(R.id.wahanaTV);

        Bundle extras = getIntent().getExtras();
        result = extras.getString("result");
        status = extras.getString("status");

        try {
            JSONArray orderArray = new JSONArray(new JSONObject(result).getString("order"));
            // A missing field or bad entry throws out of the loop; the orders read before it stay
            // in the list and are still shown.
            for (int i = 0; i < orderArray.length(); i++) {
                JSONObject obj = orderArray.getJSONObject(i);
                orderList.add(new Orders(obj.getString("id"), obj.getString("nama_produk"),
                        obj.getString("jumlah"), obj.getString("nama_jenis"), obj.getString("keterangan"),
                        obj.getString("harga"), obj.getString("berat")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The adapter writes each checkbox into orderList, which checkout reads.
        orderLV.setAdapter(new OrdersAdapter(context, orderList));

        jneTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkout(JNEActivity.class);
            }
        });

        wahanaTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both labels share checkout and differ only in the target class passed in.
                checkout(RajaOngkirActivity.class);
            }
        });
    }

    /**
     * Sums the checked orders: total is harga x jumlah, berat is berat (kg) x jumlah, barang is
     * jumlah. Decimal sums keep weights such as 0.1 x 3 exact.
     */
    private void checkout(Class<?> target) {
        // Gets one object holding "id" per ticked order and is sent on as a JSON string.
        JSONArray array = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal berat = BigDecimal.ZERO;
        int barang = 0;

        for (Orders order : orderList) {
            if (order.getChecked()) {
                // Each field is a decimal string; e.g. harga "15000", jumlah "3", berat "0.1" add
                // 45000 to total, 0.3 to berat and 3 to barang.
                BigDecimal jumlah = new BigDecimal(order.getJumlah());
                total = total.add(new BigDecimal(order.getHarga()).multiply(jumlah));
                berat = berat.add(new BigDecimal(order.getBerat()).multiply(jumlah));
                barang += jumlah.intValue();
                try {
                    array.put(new JSONObject().put("id", order.getId()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // An empty array means no row was ticked, so no request is made.
        if (array.length() > 0) {
            // toPlainString never uses exponent notation, which BigDecimal.toString can produce
            // for some scales.
            getKota(target, total.toPlainString(), berat.toPlainString(), Integer.toString(barang), array.toString());
        } else {
            showAlert("Mohon pilih order !");
        }
    }

    /**
     * Loads the cities, then opens the shipping screen with the sums, the orders and the cities.
     */
    private void getKota(final Class<?> target, final String total, final String berat, final String barang,
                         final String order) {
        JSONObject object = new JSONObject();
        try {
            object.put("", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Shown before queuing; both callbacks dismiss it first.
        dialog.setMessage("Get data...");
        dialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Constants._GET_CITY, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            dialog.dismiss();
                            if (response.getString("isSuccess").equals("1")) {
                                // target is the class checkout was called with, so this one
                                // callback serves both shipping screens.
                                Intent intent = new Intent(OrderActivity.this, target);
                                intent.putExtra("total", total);
                                intent.putExtra("berat", berat);
                                intent.putExtra("barang", barang);
                                intent.putExtra("order", order);
                                // kota is passed on as the reply's string, not parsed here.
                                intent.putExtra("kota", response.getString("kota"));
                                startActivity(intent);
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
        // Volley runs the callbacks on the main thread, so they can open the next screen directly.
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
        // Status "1" is the pre-order list and "2" the ready list, as MainActivity sends them.
        getSupportActionBar().setTitle(status.equals("1") ? "Order PO" : "Order Ready");
    }
}
