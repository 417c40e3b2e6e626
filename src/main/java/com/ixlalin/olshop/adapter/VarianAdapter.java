/*
 * Renders each Varians entry as a row with its name, a price formatted with the same pattern
 * ProductAdapter uses, and its stock, all set in the font from the fonts.ttf asset.
 */
package com.ixlalin.olshop.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlalin.olshop.R;
import com.ixlalin.olshop.model.Varians;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class VarianAdapter extends BaseAdapter {

    Context context;
    /**
     * The constructor replaces this default with the caller's list itself, so changes to that list
     * show up in getCount and getView.
     */
    ArrayList<Varians> list = new ArrayList<Varians>();
    ProgressDialog dialog;
    String tag_json_obj = "json_obj_req";
    Typeface custom_font;

    public VarianAdapter(Context c, ArrayList<Varians> list) {
        this.context = c;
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
        // Returns the index, not the Varians object, as getItemId does.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView = new View(context);
        // A fresh row is inflated on each call and convertView is not reused.
        gridView = inflater.inflate(R.layout.model_varian, null);
        TextView namaTV = (TextView) gridView.findViewById(R.id.namaTV);
        TextView stokTV = (TextView) gridView.findViewById(R.id.stokTV);
        TextView hargaTV = (TextView) gridView.findViewById(R.id.hargaTV);

        namaTV.setText(list.get(position).getNama());
        double hargaDbl = 0;
        // A null or empty price shows as zero; anything else is parsed as a double.
        if(list.get(position).getHarga() != null && list.get(position).getHarga().length() > 0) {
            hargaDbl = Double.parseDouble(list.get(position).getHarga());
        }

        // The font is loaded again from the asset on every call and overwrites the field. It is
        // applied to the views after their texts are set.
        custom_font = Typeface.createFromAsset(context.getAssets(), "fonts.ttf");

        String formated = new DecimalFormat("Rp ##,##0.00").format(hargaDbl);
        hargaTV.setText(formated);
        stokTV.setText("Stock : "+list.get(position).getStock());

        namaTV.setTypeface(custom_font);
        hargaTV.setTypeface(custom_font);
        stokTV.setTypeface(custom_font);

        return gridView;
    }
}
