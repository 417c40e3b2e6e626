/*
 * Parses a JSON array of notes from the launching intent's "nota" extra into Notas objects, each
 * holding its own list of Orders, and shows them through a NotaAdapter. Tapping the confirmation
 * text collects the note numbers of entries whose getChecked() is true, passes them to
 * ConfirmActivity as its "nota" extra, then closes this screen. If nothing is selected, it shows
 * an alert instead. Malformed JSON is only logged, which leaves the list with no adapter and the
 * confirmation text with no click handler.
 */
package com.ixlalin.olshop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlalin.olshop.adapter.NotaAdapter;
import com.ixlalin.olshop.adapter.OrdersAdapter;
import com.ixlalin.olshop.model.Notas;
import com.ixlalin.olshop.model.Orders;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotaActivity extends AppCompatActivity {
	Typeface custom_font;
	TextView konfirmasiTV;
	ListView notaLV;
	Context context;
	String nota;
	/**
	 * Filled in JSON array order. The adapter and the click handler work on this same list.
	 */
	ArrayList<Notas> notaList = new ArrayList<>();
	ArrayList<Notas> notaListTemp = new ArrayList<>();
	OrdersAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nota);

		custom_font = Typeface.createFromAsset(getAssets(), "fonts.ttf");
		konfirmasiTV = (TextView) findViewById(R.id.konfirmasiTV);
		konfirmasiTV.setTypeface(custom_font);
		notaLV = (ListView) findViewById(R.id.notaLV);
		// The "nota" extra must be a JSON array string. Each element needs every key read below,
		// because getString throws JSONException on a missing key, and that stops the whole parse.
		Bundle bundle = getIntent().getExtras();
		nota = bundle.getString("nota");
		context = this;

		try {
			JSONArray notaArray = new JSONArray(nota);

			for (int i = 0;i<notaArray.length();i++){
				String no_nota = notaArray.getJSONObject(i).getString("nomor_nota");
				String tanggal = notaArray.getJSONObject(i).getString("tanggal");
				String total = notaArray.getJSONObject(i).getString("total_harga");
				String ongkir = notaArray.getJSONObject(i).getString("ongkir");
				String total_bayar = notaArray.getJSONObject(i).getString("total_bayar");
				String alamat_pengiriman = notaArray.getJSONObject(i).getString("alamat_pengiriman");
				String nama_pengirim = notaArray.getJSONObject(i).getString("nama_pengirim");
				String hp_pengirim = notaArray.getJSONObject(i).getString("nomor_pengirim");
				String nama_penerima = notaArray.getJSONObject(i).getString("nama_penerima");
				String telepon = notaArray.getJSONObject(i).getString("nomor_penerima");
				String order = notaArray.getJSONObject(i).getString("order");

				// The order value is parsed again as a JSON array of line items, so one note can
				// hold several orders.
				JSONArray orderArray = new JSONArray(order);
				ArrayList<Orders> orderList = new ArrayList<>();

				for (int j = 0; j<orderArray.length();j++){
					String id = orderArray.getJSONObject(j).getString("id");
					String nama = orderArray.getJSONObject(j).getString("nama_produk");
					String jumlah = orderArray.getJSONObject(j).getString("jumlah");
					String jenis = orderArray.getJSONObject(j).getString("nama_jenis");
					String keterangan = orderArray.getJSONObject(j).getString("keterangan");
					String berat = orderArray.getJSONObject(j).getString("berat");
					String harga = orderArray.getJSONObject(j).getString("harga");

					// The constructor takes harga before berat, which is the reverse of the order
					// they are read above.
					Orders ord = new Orders(id, nama, jumlah, jenis, keterangan, harga, berat);
					orderList.add(ord);
				}

				Notas not = new Notas(no_nota, tanggal, total, ongkir, total_bayar, alamat_pengiriman, nama_pengirim, hp_pengirim, nama_penerima, telepon, orderList);

				notaList.add(not);
			}

			// The adapter gets the same Notas instances that the click handler later checks
			// through getChecked().
			notaLV.setAdapter(new NotaAdapter(context, notaList));

			konfirmasiTV.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							notaListTemp.clear();
							// The payload is built fresh on each tap. For example, with notes "A"
							// and "B" checked out of three, it becomes
							// [{"no_nota":"A"},{"no_nota":"B"}].
							JSONArray array = new JSONArray();

							for (int i = 0;i<notaList.size();i++){
								if (notaList.get(i).getChecked() == true){
									JSONObject obj = new JSONObject();
									try {
										obj.put("no_nota", notaList.get(i).getNoNota());
										array.put(obj);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}

							if (array.length() >0){


								Intent myIntent = new Intent(getApplicationContext(), ConfirmActivity.class);
								myIntent.putExtra("nota", array.toString());

								startActivity(myIntent);
								// Finishing here means going back from ConfirmActivity does not
								// return to this selection screen.
								finish();

							} else {
								showAlert("Mohon pilih order !");
							}
						}
					});

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uses the context stored in onCreate. The OK button's listener is empty, so pressing it only
	 * dismisses the dialog.
	 */
	public void showAlert(String message){
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set in onResume, so the title is applied again each time the screen comes back to the
		// foreground.
		getSupportActionBar().setTitle("My Nota");

	}
}
