/*
 * Lets the user choose a destination city and subdistrict, fetches a shipping cost for that place,
 * and forwards the order with the cost to EkspedisiLainActivity. City names and ids come from the
 * "kota" JSON extra; picking a city runs a GetSubdistrictTask whose result fills the spinner, and
 * selecting a subdistrict runs a GetCostTask whose first cost value goes into ongkir and onto the
 * screen. The two tasks are chained through nested listeners that share one client. ongkir is
 * shared state: every pick resets it to 0, and the confirm button refuses to continue until a cost
 * has set it.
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
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlalin.olshop.rajaongkir.AccountType;
import com.ixlalin.olshop.rajaongkir.RajaOngkir;
import com.ixlalin.olshop.rajaongkir.enums.Couriers;
import com.ixlalin.olshop.rajaongkir.enums.PlaceTypes;
import com.ixlalin.olshop.rajaongkir.enums.ResponseTypes;
import com.ixlalin.olshop.rajaongkir.exceptions.ROInvalidRequestException;
import com.ixlalin.olshop.rajaongkir.exceptions.RONullRequestException;
import com.ixlalin.olshop.rajaongkir.objects.SubdistrictObject;
import com.ixlalin.olshop.rajaongkir.requests.CostRequest;
import com.ixlalin.olshop.rajaongkir.requests.RORequest;
import com.ixlalin.olshop.rajaongkir.requests.SubdistrictRequest;
import com.ixlalin.olshop.rajaongkir.responses.costresult.CostResultResponse;
import com.ixlalin.olshop.rajaongkir.responses.subdistrict.SubdistrictsResponse;
import com.ixlalin.olshop.rajaongkir.tasks.GetCostTask;
import com.ixlalin.olshop.rajaongkir.tasks.GetSubdistrictTask;
import com.ixlalin.olshop.rajaongkir.tasks.ROTask;
import com.ixlalin.olshop.rajaongkir.tasks.ROTaskListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RajaOngkirActivity extends AppCompatActivity {
    /**
     * Extras carried through to the next screen, plus idTemp, the id of the city picked last.
     */
    String user_id, kota, berat, total, barang, order, idTemp;

    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    TextView konfirmasiTV, ongkirTV;
    AutoCompleteTextView kotaTV;
    Spinner kecamatanTV;
    /**
     * Cost from the latest cost response; it stays 0 until one arrives and is reset on each pick,
     * so it can only be nonzero for the current place.
     */
    double ongkir, hargaDbl = 0;


    String tag_json_obj = "json_obj_req";
    ProgressDialog dialog;

    /**
     * City ids kept in the same order as the names given to the autocomplete adapter, filled once
     * in onCreate.
     */
    ArrayList<String> idList = new ArrayList<>();
    /**
     * Subdistrict ids parallel to the spinner entries; each subdistrict response clears and
     * refills it, so a spinner position indexes it directly.
     */
    ArrayList<String> idListKecamatan = new ArrayList<>();


    /**
     * Hold the latest request and subdistrict task, reassigned on every city pick; request is
     * overwritten again by each cost request.
     */
    private RORequest request;
    private ROTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raja_ongkir);

        // One client built here and captured by every listener below, so all subdistrict and cost
        // tasks go through it.
        RajaOngkir rajaOngkir = new RajaOngkir.Init(this)
                .withAccountType(AccountType.PRO)
                .andApiKey("YOUR_RAJAONGKIR_API_KEY")
                .create();

        konfirmasiTV = (TextView) findViewById(R.id.konfirmasiTV);
        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        context = this;
        // pref and editor open the same file. user_id falls back to "-" when nothing is stored.
        pref = getSharedPreferences("OLSHOP_PREF_DM", MODE_PRIVATE);
        editor = this.getSharedPreferences("OLSHOP_PREF_DM", Context.MODE_PRIVATE).edit();
        user_id = pref.getString("user_id", "-");

        kotaTV = (AutoCompleteTextView) findViewById(R.id.kotaTV);
        kecamatanTV = (Spinner) findViewById(R.id.kecamatanTV);
        ongkirTV = (TextView) findViewById(R.id.ongkirTV);

        // "berat" must parse as a double when confirming, or Double.parseDouble throws; "kota"
        // must be a JSON array of objects with "nama" and "id".
        Bundle extras = getIntent().getExtras();
        berat = extras.getString("berat");
        total = extras.getString("total");
        barang = extras.getString("barang");
        order = extras.getString("order");
        kota = extras.getString("kota");

        konfirmasiTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A check of ongkir < 1 covers every case without a cost: nothing picked yet, a
                // pick still waiting, a failed lookup, or a place with no service.
                if(ongkir < 1) {
                    showAlert("Pilih ongkos kirim !");
                } else {
                    // The stored cost is multiplied by the weight, e.g. ongkir 9000 with berat "2"
                    // gives 18000.0, sent as the string "18000.0"; finish() then removes this
                    // screen so back does not return here.
                    double finalOngkir = (ongkir * Double.parseDouble(berat));
                    Intent i = new Intent(getApplicationContext(), EkspedisiLainActivity.class);
                    i.putExtra("total", total);
                    i.putExtra("berat", berat);
                    i.putExtra("barang", barang);
                    i.putExtra("ongkir", Double.toString(finalOngkir));
                    i.putExtra("order", order);
                    i.putExtra("tipe", "WAHANA");
                    startActivity(i);
                    finish();
                }
            }
        });

        try {
            // Declared final so the city listener can read it; invalid "kota" text jumps to the
            // catch, so no adapter is set and no city can be picked.
            final JSONArray kotaArray = new JSONArray(kota);

            String[] kotaArr = new String[kotaArray.length()];

            for(int i =0 ;  i < kotaArray.length(); i++) {
                kotaArr[i] = kotaArray.getJSONObject(i).getString("nama");
                idList.add(kotaArray.getJSONObject(i).getString("id"));
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>
                    (this,android.R.layout.select_dialog_item,kotaArr);
            kotaTV.setAdapter(adapter);
            // pos counts within the dropdown, which filters as the user types, so it cannot index
            // kotaArray; the code matches on the chosen name instead.
            kotaTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    // The previous place's cost no longer applies.
                    ongkir = 0;
                    ongkirTV.setText("");
                    try {
                        // The loop never breaks, so if names repeat the last match's id wins; with
                        // no match idTemp keeps its previous value, which is null before the first
                        // successful pick.
                        for(int i=0; i < kotaArray.length(); i++) {
                            if(adapterView.getItemAtPosition(pos).toString()
                                    .equals(kotaArray.getJSONObject(i).getString("nama"))) {
                                idTemp = kotaArray.getJSONObject(i).getString("id");
                            }
                        }


                        request = new SubdistrictRequest(idTemp,null);

                        task = new GetSubdistrictTask(rajaOngkir, request, new ROTaskListener() {
                            @Override
                            public void didExecuted(ROTask task) {
                                // Only a SUCCESS with the expected task and response types updates
                                // the spinner; any other outcome leaves it as it was.
                                if (task.getResponseType() == ResponseTypes.SUCCESS) {
                                    if (task instanceof GetSubdistrictTask) {
                                        if (task.getResponse() instanceof SubdistrictsResponse) {
                                            SubdistrictsResponse response = (SubdistrictsResponse) task.getResponse();

                                           List<SubdistrictObject> subdistricts = response.getSubdistricts();

                                            // Names and ids are filled at the same index k, so a
                                            // spinner position maps to the matching id in
                                            // idListKecamatan.
                                            String[] kecamatanArr = new String[subdistricts.size()];

                                            idListKecamatan.clear();
                                            for(int k =0 ;  k < subdistricts.size(); k++) {
                                                kecamatanArr[k] = subdistricts.get(k).getName();
                                                idListKecamatan.add(subdistricts.get(k).getId());
                                            }

                                            ArrayAdapter<String> adapter = new ArrayAdapter<String>
                                                    (context,android.R.layout.select_dialog_item,kecamatanArr);
                                            // A spinner that has items reports a first selection
                                            // once laid out, which calls onItemSelected and
                                            // requests a cost for the first subdistrict without
                                            // the user touching it.
                                            kecamatanTV.setAdapter(adapter);
                                            kecamatanTV.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    // Cleared before the request so confirming cannot
                                                    // reuse the previous subdistrict's cost while this
                                                    // one loads.
                                                    ongkir = 0;
                                                    ongkirTV.setText("");
                                                    try {
                                                        // The origin is the fixed city id "152" and the
                                                        // destination the selected subdistrict id, with a
                                                        // fixed weight of 1700 and one courier; since the
                                                        // weight is fixed here, the weight from the extras
                                                        // is applied later, at confirmation.
                                                        request = new CostRequest(
                                                                "152",
                                                                PlaceTypes.CITY,
                                                                idListKecamatan.get(position),
                                                                PlaceTypes.SUBDISTRICT,
                                                                1700,
                                                                new ArrayList<Couriers>(Arrays.asList(
                                                                        Couriers.WAHANA_PRESTASI_LOGISTIK)),
                                                                null,
                                                                null,
                                                                null,
                                                                null
                                                        );

                                                        // Each selection creates its own local task, while
                                                        // the request field only holds the latest request.
                                                        ROTask taskCost = new GetCostTask(rajaOngkir, request, new ROTaskListener() {
                                                            @Override
                                                            public void didExecuted(ROTask task) {
                                                                if (task.getResponseType() == ResponseTypes.SUCCESS) {
                                                                    if (task instanceof GetCostTask) {
                                                                        if (task.getResponse() instanceof CostResultResponse) {
                                                                            CostResultResponse response = (CostResultResponse) task.getResponse();
                                                                            Log.d("Log", "Delived: " + response.getCostResults());
                                                                            // Uses the first result's first service and its
                                                                            // first cost entry, and ignores any others. A place
                                                                            // without the service has an empty list and keeps
                                                                            // ongkir at 0. Setting ongkir is what unlocks
                                                                            // confirmation.
                                                                            if (response.getCostResults().isEmpty() || response.getCostResults().get(0).getDetails().isEmpty()
                                                                                    || response.getCostResults().get(0).getDetails().get(0).getCost().isEmpty()) {
                                                                                return;
                                                                            }
                                                                            ongkir = response.getCostResults().get(0).getDetails().get(0).getCost().get(0).getValue();
                                                                            // The pattern groups in threes with two decimals,
                                                                            // e.g. 18000 formats as "Rp 18,000.00" where the
                                                                            // default locale uses a comma for grouping.
                                                                            DecimalFormat formatter = new DecimalFormat("Rp ##,##0.00");
                                                                            String formated = formatter.format(ongkir);
                                                                            ongkirTV.setText(formated);
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(ROTask task) {
                                                                // Errors are only logged. ongkir stays at the 0 set
                                                                // on the pick, so confirming is refused. Response
                                                                // types not listed pass through silently.
                                                                switch (task.getResponseType()) {
                                                                    case PARSE_ERROR:
                                                                    case INTERNET_ERROR:
                                                                    case INVALID_API:
                                                                    case UNKNOWN_ERROR:
                                                                        Log.d("Log", "error");
                                                                        Log.d("Log", "error"+task.getResponseType());
                                                                }
                                                            }
                                                        });
                                                        taskCost.execute();
                                                    } catch (RONullRequestException e) {
                                                        e.printStackTrace();
                                                    } catch (ROInvalidRequestException e) {
                                                        e.printStackTrace();
                                                    }

                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {

                                                }
                                            });
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(ROTask task) {
                                // City lookup errors are only logged; the spinner keeps whatever
                                // list it showed before, and response types not listed pass
                                // silently.
                                switch (task.getResponseType()) {
                                    case PARSE_ERROR:
                                    case INTERNET_ERROR:
                                    case INVALID_API:
                                    case UNKNOWN_ERROR:
                                        Log.d("Log", "error");
                                        Log.d("Log", "error"+task.getResponseType());
                                }
                            }
                        });
                        task.execute();

                    } catch (RONullRequestException e) {
                        e.printStackTrace();
                    } catch (ROInvalidRequestException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }


    /**
     * One positive button whose listener does nothing; pressing it closes the dialog and leaves
     * the screen as it was.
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

}
