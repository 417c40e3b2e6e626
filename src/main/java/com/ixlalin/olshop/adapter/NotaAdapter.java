/*
 * Binds a list of `Notas` to rows that show the header text, money amounts formatted as rupiah, a
 * checkbox and a one-line summary of the nota's orders. The list is held by reference, and each
 * checkbox writes its state back into the same `Notas` object. The holder of the list can
 * therefore read which notas the user ticked. `getItem` and `getItemId` both return the position
 * itself.
 */
package com.ixlalin.olshop.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixlalin.olshop.R;
import com.ixlalin.olshop.model.Notas;
import com.ixlalin.olshop.model.Orders;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class NotaAdapter extends BaseAdapter{

	Context context;

	ArrayList<Notas> list = new ArrayList<Notas>();
	ProgressDialog dialog;

	String tag_json_obj = "json_obj_req";

	public NotaAdapter(Context c, ArrayList<Notas> list) {
		this.context = c;
		// Keeps the caller's list object, so checkbox changes below are visible to whoever passed
		// it in.
		this.list = list;
		dialog = new ProgressDialog(c);
		dialog.setCancelable(false);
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
		// A new row is inflated on every call, so everything shown comes from the item at
		// `position`.
		gridView = inflater.inflate(R.layout.model_nota, null);
		TextView noNotaTV = (TextView)gridView.findViewById(R.id.noNotaTV);
		TextView tanggalTV = (TextView)gridView.findViewById(R.id.tanggalTV);
		TextView totalTV = (TextView)gridView.findViewById(R.id.totalTV);
		TextView ongkirTV = (TextView)gridView.findViewById(R.id.ongkirTV);
		TextView totalBayarTV = (TextView)gridView.findViewById(R.id.totalBayarTV);
		TextView alamatPengirimanTV = (TextView)gridView.findViewById(R.id.alamatPengirimanTV);
		TextView namaPengirimTV = (TextView)gridView.findViewById(R.id.namaPengirimTV);
		TextView hpPengirimTV = (TextView)gridView.findViewById(R.id.hpPengirimTV);
		TextView namaPenerimaTV = (TextView)gridView.findViewById(R.id.namaPenerimaTV);
		TextView telpTV = (TextView)gridView.findViewById(R.id.telpTV);
		TextView orderTV = (TextView)gridView.findViewById(R.id.orderTV);
		CheckBox cb = (CheckBox)gridView.findViewById(R.id.CB);

		noNotaTV.setText("No. Nota : " + list.get(position).getNoNota());
		tanggalTV.setText("Tanggal : " + list.get(position).getTanggal());
		alamatPengirimanTV.setText("Alamat Pengiriman : \n" + list.get(position).getAlamatPengiriman());
		namaPenerimaTV.setText("Nama Penerima : \n" + list.get(position).getNamaPenerima());
		namaPengirimTV.setText("Nama Pengirim : \n" + list.get(position).getNamaPengirim());
		hpPengirimTV.setText("HP Pengirim : \n" + list.get(position).getHPPengirim());
		telpTV.setText("Telpon : \n" + list.get(position).getTelepon());

		// A null or empty total counts as 0; text that is not a number makes `parseDouble` throw.
		double totalDbl = 0d;
		if (list.get(position).getTotal()!= null && list.get(position).getTotal().length() > 0){
			totalDbl = Double.parseDouble(list.get(position).getTotal());
		}
		// Groups by thousands with two decimals, e.g. 150000 becomes "Rp 150,000.00"; the
		// separator symbols follow the default locale.
		String formatedTotal = new DecimalFormat("Rp ##,##0.00").format(totalDbl);
		totalTV.setText("Total : " +formatedTotal);

		double ongkirDbl = 0d;
		if (list.get(position).getOngkir()!= null && list.get(position).getOngkir().length() > 0){
			ongkirDbl = Double.parseDouble(list.get(position).getOngkir());
		}
		String formatedOngkir = new DecimalFormat("Rp ##,##0.00").format(ongkirDbl);
		ongkirTV.setText("Ongkos Kirim : " +formatedOngkir);

		// The amount to pay is total plus shipping, with the same empty guard on shipping. For
		// example, total "100000" and ongkir "15000" give "Rp 115,000.00".
		double bayarDbl = totalDbl;
		if (list.get(position).getOngkir()!= null && list.get(position).getOngkir().length() > 0){
			bayarDbl += Double.parseDouble(list.get(position).getOngkir());
		}
		String formatedBayar = new DecimalFormat("Rp ##,##0.00").format(bayarDbl);
		totalBayarTV.setText("Total Bayar : " +formatedBayar);

		// Set before the listener is attached, so restoring the state does not write back into the
		// item.
		if (list.get(position).getChecked()){
			cb.setChecked(true);
		}
		else{
			cb.setChecked(false);
		}
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// `position` is final so the listener can capture it and update the item this row
				// was built for.
				if (isChecked){
					list.get(position).setChecked(true);
				}
				else{
					list.get(position).setChecked(false);
				}
			}
		});

		ArrayList<Orders> orderList = list.get(position).getOrderList();

		// Entries are joined with no separator between orders, so a second order's "No. Order"
		// follows the first's variant directly. An empty order list leaves the view blank.
		String orderStr = "";
		for(int i = 0; i < orderList.size(); i++)
		{
			String id = orderList.get(i).getId();
			String nama_produk = orderList.get(i).getNama();
			String jumlah = orderList.get(i).getJumlah();
			String jenis = orderList.get(i).getJenis();
			orderStr = orderStr + "No. Order : " + id +" ," + nama_produk +", Jumlah : "+jumlah+ ", Varian :"+jenis;
		}

		orderTV.setText(orderStr);


		return gridView;
	}
}
