/*
 * Renders each Products entry as a grid cell with a shortened name, a formatted price, the total
 * stock, a square main picture and up to four preview pictures below it. The constructor works out
 * the picture sizes in pixels once from the screen width, and getView applies them to every cell
 * through dpToPx. Images load through Picasso. Clicking a preview loads that preview's URL into
 * the main picture of the same cell, so each cell swaps its own picture without touching the
 * others.
 */
package com.ixlalin.olshop.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlalin.olshop.R;
import com.ixlalin.olshop.model.Products;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProductAdapter extends BaseAdapter {

    Context context;
    /**
     * Holds the caller's list itself, not a copy, because the constructor replaces this empty
     * default. Changes made to the caller's list therefore change what getCount and getView see.
     */
    ArrayList<Products> list = new ArrayList<Products>();
    ProgressDialog dialog;
    /**
     * All three are pixel sizes: screenWidth is used directly as pixels, and the constructor
     * derives the other two from it.
     */
    int screenWidth, mainPictWidth, previewPictWidth;
    String tag_json_obj = "json_obj_req";
    Typeface custom_font;

    public ProductAdapter(Context c, ArrayList<Products> list, int screenWidth) {
        this.context = c;
        this.list = list;
        this.screenWidth = screenWidth;

        dialog = new ProgressDialog(c);
        dialog.setCancelable(false);

        // The main picture spans the screen width minus 16dp. Each preview takes a quarter of that
        // minus 4dp so that four fit in one row with their margins. At an xdpi of 320 and a
        // screenWidth of 1080, dpToPx(16) is 32, which gives 1048, and each preview is 1048 / 4 -
        // 8 = 254.
        mainPictWidth = screenWidth - dpToPx(16);
        previewPictWidth = (mainPictWidth / 4) - dpToPx(4);

        // Loaded once here and shared by the three text views of every cell.
        custom_font = Typeface.createFromAsset(context.getAssets(), "fonts.ttf");
    }


    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the index boxed as an Integer, not the Products object, and getItemId also returns
     * the index, so a caller looks the item up in the list by position.
     */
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
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView = new View(context);
        // A new cell layout is inflated on every call and convertView is not reused, so texts,
        // sizes, images and listeners are always set on fresh views.
        gridView = inflater.inflate(R.layout.model_product_grid, null);
        TextView namaTV = (TextView) gridView.findViewById(R.id.namaTV);
        TextView hargaTV = (TextView) gridView.findViewById(R.id.hargaTV);
        TextView stokTV = (TextView) gridView.findViewById(R.id.stokTV);
        namaTV.setTypeface(custom_font);
        hargaTV.setTypeface(custom_font);
        stokTV.setTypeface(custom_font);

        final ImageView thumbnailIV = (ImageView) gridView.findViewById(R.id.thumbnailIV);


        final ImageView preview1IV = (ImageView) gridView.findViewById(R.id.preview1IV);
        final ImageView preview2IV = (ImageView) gridView.findViewById(R.id.preview2IV);
        final ImageView preview3IV = (ImageView) gridView.findViewById(R.id.preview3IV);
        final ImageView preview4IV = (ImageView) gridView.findViewById(R.id.preview4IV);

        String name = list.get(position).getNama();

        // Shorten long names so they fit in the grid cell
        if (name.length() > 18) {
            // A name longer than 18 characters keeps its first 16 characters plus "..", which
            // makes 18. A 20-character name becomes 16 + 2 characters, while a name of exactly 18
            // stays whole.
            name = name.substring(0, 16) + "..";
        }

        namaTV.setText(name);

        // A null or empty price is shown as zero; any other string goes through
        // Double.parseDouble.
        double harga = 0;
        if (list.get(position).getHarga() != null && list.get(position).getHarga().length() > 0) {
            harga = Double.parseDouble(list.get(position).getHarga());
        }

        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(mainPictWidth, mainPictWidth);
        LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(previewPictWidth, previewPictWidth);

        mainParams.setMargins(dpToPx(3), dpToPx(5), dpToPx(5), dpToPx(3));
        // One LayoutParams object is shared by all four previews, so any change to it applies to
        // every preview in the cell.
        previewParams.setMargins(dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(8));

        thumbnailIV.setLayoutParams(mainParams);

        preview1IV.setLayoutParams(previewParams);
        preview2IV.setLayoutParams(previewParams);
        preview3IV.setLayoutParams(previewParams);
        preview4IV.setLayoutParams(previewParams);

        stokTV.setText("Stok : " + list.get(position).getTotalStock());

        // The pattern groups the integer part in threes and always shows two decimals, with
        // symbols taken from the default locale. Where that locale uses comma grouping and a dot
        // decimal, 1500000 becomes "Rp 1,500,000.00".
        String formated = new DecimalFormat("Rp ##,##0.00").format(harga);
        hargaTV.setText(formated);

        // The list must hold at least one URL, because element 0 is loaded as the main picture
        // without a check.
        final ArrayList<String> gambarList = list.get(position).getGambar();

        Picasso.with(context).load(gambarList.get(0)).resize(mainPictWidth, mainPictWidth).centerCrop().placeholder(R.drawable.image_holder).error(R.drawable.image_holder).into(thumbnailIV);


        // Fill up to four previews; tapping a preview shows it in the main image
        for (int i = 0; i < gambarList.size(); i++) {
            // Each pass copies its URL into a final local, so the listener made in that pass keeps
            // that URL. Only indices 0 to 3 are used and further images are skipped. A preview
            // without an image keeps its layout content and gets no listener. Previews are decoded
            // at the main picture size and then shown in the smaller preview box.
            final String url = gambarList.get(i);
            if (i == 0) {
                Picasso.with(context).load(url).resize(mainPictWidth, mainPictWidth).centerCrop().placeholder(R.drawable.image_holder).error(R.drawable.image_holder).into(preview1IV);
                preview1IV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Picasso.with(context).load(url).resize(mainPictWidth, mainPictWidth).centerCrop().placeholder(R.drawable.image_holder).error(R.drawable.image_holder).into(thumbnailIV);
                    }
                });
            } else if (i == 1) {
                Picasso.with(context).load(url).resize(mainPictWidth, mainPictWidth).centerCrop().placeholder(R.drawable.image_holder).error(R.drawable.image_holder).into(preview2IV);
                preview2IV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Picasso.with(context).load(url).resize(mainPictWidth, mainPictWidth).centerCrop().placeholder(R.drawable.image_holder).error(R.drawable.image_holder).into(thumbnailIV);
                    }
                });
            } else if (i == 2) {
                Picasso.with(context).load(url).resize(mainPictWidth, mainPictWidth).centerCrop().placeholder(R.drawable.image_holder).error(R.drawable.image_holder).into(preview3IV);
                preview3IV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Picasso.with(context).load(url).resize(mainPictWidth, mainPictWidth).centerCrop().placeholder(R.drawable.image_holder).error(R.drawable.image_holder).into(thumbnailIV);
                    }
                });
            } else if (i == 3) {
                Picasso.with(context).load(url).resize(mainPictWidth, mainPictWidth).centerCrop().placeholder(R.drawable.image_holder).error(R.drawable.image_holder).into(preview4IV);
                preview4IV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Picasso.with(context).load(url).resize(mainPictWidth, mainPictWidth).centerCrop().placeholder(R.drawable.image_holder).error(R.drawable.image_holder).into(thumbnailIV);
                    }
                });
            }
        }


        return gridView;
    }


    /**
     * Converts dp to pixels with the horizontal dots per inch against the 160 baseline: dp times
     * xdpi / 160, rounded. For 16dp at an xdpi of 320 this gives 32.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

}
