package com.ixlalin.olshop.adapter;

import android.content.Context;

import com.ixlalin.olshop.model.Kotas;

import java.util.ArrayList;

/**
 * The home screen's category list: the same rows as KategoriAdapter.
 */
public class HomeKategoriAdapter extends KategoriAdapter {

	public HomeKategoriAdapter(Context c, ArrayList<Kotas> list) {
		super(c, list);
	}
}
