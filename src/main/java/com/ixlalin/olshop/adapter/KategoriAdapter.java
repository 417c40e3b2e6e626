/*
 * Adapter that inflates model_kategori for each Kotas in the list and shows its nama in the font
 * loaded from the asset fonts.ttf. HomeKategoriAdapter reuses it unchanged.
 */
package com.ixlalin.olshop.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlalin.olshop.R;
import com.ixlalin.olshop.model.Kotas;

import java.util.ArrayList;

/**
 * Lists category names, one row each.
 */
public class KategoriAdapter extends BaseAdapter {

	Context context;
	ArrayList<Kotas> list = new ArrayList<Kotas>();
	Typeface custom_font;

	public KategoriAdapter(Context c, ArrayList<Kotas> list) {
		this.context = c;
		this.list = list;
		// Loaded once here and shared by every row, not once per getView call.
		custom_font = Typeface.createFromAsset(context.getAssets(), "fonts.ttf");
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
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gridView = inflater.inflate(R.layout.model_kategori, null);
		TextView namaTV = (TextView) gridView.findViewById(R.id.namaTV);
		// Rows follow list order, so position n shows the name of the nth Kotas.
		namaTV.setText(list.get(position).getNama());
		namaTV.setTypeface(custom_font);
		return gridView;
	}
}
