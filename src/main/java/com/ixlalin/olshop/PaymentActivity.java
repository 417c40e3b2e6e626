/*
 * Shows the payment history. It parses the JSON array in the launching intent's "payment" extra
 * into Payments objects, in array order, and binds them to the list view through a PaymentAdapter.
 * A malformed array, or any element missing a key, is only logged and leaves the list with no
 * adapter.
 */
package com.ixlalin.olshop;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.ixlalin.olshop.adapter.PaymentAdapter;
import com.ixlalin.olshop.model.Payments;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PaymentActivity extends AppCompatActivity {
	Context context;
	String payment;
	ListView paymentLV;
	ArrayList<Payments> list = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		Bundle bundle = getIntent().getExtras();
		payment = bundle.getString("payment");
		context = this;

		paymentLV = (ListView) findViewById(R.id.paymentLV);

		try {
			JSONArray paymentArray = new JSONArray(payment);

			// Every element must provide all nine keys. getString turns numeric or boolean values
			// into their string form.
			for (int i = 0; i< paymentArray.length();i++){
				String total = paymentArray.getJSONObject(i).getString("jumlah");
				String bank = paymentArray.getJSONObject(i).getString("bank");
				String rekening = paymentArray.getJSONObject(i).getString("nomor_rekening");
				String nota = paymentArray.getJSONObject(i).getString("nota");
				String tanggal = paymentArray.getJSONObject(i).getString("tanggal");
				String complete = paymentArray.getJSONObject(i).getString("complete");
				String no_resi = paymentArray.getJSONObject(i).getString("no_resi");
				String shipped = paymentArray.getJSONObject(i).getString("shipped");
				String url = paymentArray.getJSONObject(i).getString("url");

				// The constructor takes complete before tanggal, which differs from the order they
				// are read above.
				Payments pay = new Payments(total, bank, rekening, nota, complete, tanggal, no_resi, shipped, url);
				list.add(pay);
			}

			paymentLV.setAdapter(new PaymentAdapter(context, list));

		} catch (JSONException e) {
			e.printStackTrace();
		}



	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplied on every resume, so the title stays "Payment History" after returning from
		// another screen.
		getSupportActionBar().setTitle("Payment History");

	}
}
