/*
 * Binds a list of `Orders` to rows showing the product name, quantity, variant, note and a
 * checkbox. The list is held by reference, and toggling a checkbox sets the checked flag on that
 * same `Orders` object, so the list's holder sees the selection. `getItem` and `getItemId` both
 * return the position.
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
import com.ixlalin.olshop.model.Orders;

import java.util.ArrayList;

public class OrdersAdapter extends BaseAdapter{

	Context context;
	ArrayList<Orders> list = new ArrayList<Orders>();
	ProgressDialog dialog;

	String tag_json_obj = "json_obj_req";

	public OrdersAdapter(Context c, ArrayList<Orders> list) {
		this.context = c;
		// Keeps the caller's list object, not a copy.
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
		// A fresh row is inflated on each call, so no state carries over from earlier rows.
		gridView = inflater.inflate(R.layout.model_order, null);

		TextView namaTV = (TextView)gridView.findViewById(R.id.namaTV);
		TextView jumlahTV = (TextView)gridView.findViewById(R.id.jumlahTV);
		TextView varianTV = (TextView)gridView.findViewById(R.id.varianTV);
		TextView keteranganTV = (TextView)gridView.findViewById(R.id.keteranganTV);
		CheckBox cb = (CheckBox)gridView.findViewById(R.id.CB);

		namaTV.setText(list.get(position).getNama());
		jumlahTV.setText("Jumlah : "+list.get(position).getJumlah());
		varianTV.setText("Varian : "+list.get(position).getJenis());
		keteranganTV.setText("Keterangan : "+list.get(position).getKeterangan());

		// Applied before the listener exists, so restoring the state does not call `setChecked` on
		// the item.
		if (list.get(position).getChecked()){
			cb.setChecked(true);
		}
		else{
			cb.setChecked(false);
		}
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Updates the item at the captured position, which is final for this reason.
				if (isChecked){
					list.get(position).setChecked(true);
				}
				else{
					list.get(position).setChecked(false);
				}
			}
		});
		return gridView;
	}

}
