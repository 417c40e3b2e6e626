/*
 * Binds a list of `Payments` to rows showing the total as rupiah, bank, account number and date.
 * Each row also lists the nota numbers parsed from a JSON array held as text, plus payment and
 * shipping status picked from the complete and shipped flags. Only a paid and shipped payment
 * shows its resi number and, when a url is present, a Picasso-loaded resi image. The font is
 * loaded once in the constructor and applied to every text view in each row.
 */
package com.ixlalin.olshop.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlalin.olshop.R;
import com.ixlalin.olshop.model.Payments;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PaymentAdapter extends BaseAdapter{

	Context context;

	ArrayList<Payments> list = new ArrayList<Payments>();
	Typeface custom_font;

	public PaymentAdapter(Context c, ArrayList<Payments> list) {
		this.context = c;
		this.list = list;
		// Loaded once per adapter and reused by every row, rather than read from assets in each
		// `getView`.
		custom_font = Typeface.createFromAsset(context.getAssets(),  "fonts.ttf");
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View gridView = new View(context);
		gridView = inflater.inflate(R.layout.model_payment, null);

		TextView totalTV = (TextView)gridView.findViewById(R.id.totalTV);
		TextView bankTV = (TextView)gridView.findViewById(R.id.bankTV);
		TextView rekeningTV = (TextView)gridView.findViewById(R.id.rekeningTV);
		TextView notaTV = (TextView)gridView.findViewById(R.id.notaTV);
		TextView tanggalTV = (TextView)gridView.findViewById(R.id.tanggalTV);
		TextView completeTV = (TextView)gridView.findViewById(R.id.completeTV);
		TextView shippedTV = (TextView)gridView.findViewById(R.id.shippedTV);
		TextView resiTV = (TextView)gridView.findViewById(R.id.resiTV);
		ImageView resiIV = (ImageView)gridView.findViewById(R.id.resiIV);

		// A null or empty total counts as 0; non-numeric text makes `parseDouble` throw.
		String total = list.get(position).getTotal();
		double hargaDbl = 0d;
		if (total != null && total.length() > 0){
			hargaDbl = Double.parseDouble(total);
		}
		String formated = new DecimalFormat("Rp ##,##0.00").format(hargaDbl);
		totalTV.setText("Total Bayar :\n"+formated);
		bankTV.setText("Bank :\n"+list.get(position).getBank());
		rekeningTV.setText("No. Rekening :\n"+list.get(position).getRekening());

		String note = "";

		try {
			// Expects a JSON array of objects, each with "no_nota", and writes one line per
			// object. For example, two objects give two "No. Nota" lines. On a parse error the
			// text is only logged, and `notaTV` is left as inflated.
			JSONArray notaArray = new JSONArray(list.get(position).getNota());
			for (int i=0; i<notaArray.length(); i++){
				note = note + "No. Nota\t : "+notaArray.getJSONObject(i).getString("no_nota")+"\n";
			}
			notaTV.setText(note);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		tanggalTV.setText("Tanggal:\n"+list.get(position).getTanggal());

		// "0" means unpaid, and shipping then shows as not sent whatever shipped holds. Any other
		// value counts as paid.
		if (list.get(position).getComplete().equals("0")){
			completeTV.setText("Status Pembayaran :\nPembayaran belum diterima");
			shippedTV.setText("Status Pengiriman :\nBelum dikirim");
			resiTV.setText("No. Resi :\n -");
		}
		else{
			completeTV.setText("Status Pembayaran :\nPembayaran sudah diterima");
			// The shipped flag is read only for paid payments.
			if (list.get(position).getShipped().equals("0")){
				shippedTV.setText("Status Pengiriman :\nBelum dikirim");
				resiTV.setText("No. Resi :\n -");
			}
			else{
				shippedTV.setText("Status Pengiriman :\nSudah dikirim");
				resiTV.setText("No. Resi : \n"+list.get(position).getNo_resi());
				String img_url = list.get(position).getUrl();
				// `resiIV` is made visible only in this branch; other rows leave it as the layout
				// inflates it.
				if (img_url.length()>0) {
					resiIV.setVisibility(View.VISIBLE);
					Picasso.with(context)
							.load(img_url)
							.placeholder(R.drawable.image_holder)
							.error(R.drawable.image_holder)
							.resize(450, 450)
							.centerCrop()
							.into(resiIV);
				}
			}
		}
		// Fonts are applied after all texts are set, to every text view in the row.
		totalTV.setTypeface(custom_font);
		bankTV.setTypeface(custom_font);
		rekeningTV.setTypeface(custom_font);
		notaTV.setTypeface(custom_font);
		tanggalTV.setTypeface(custom_font);
		completeTV.setTypeface(custom_font);
		shippedTV.setTypeface(custom_font);
		resiTV.setTypeface(custom_font);

		return gridView;
	}
}
