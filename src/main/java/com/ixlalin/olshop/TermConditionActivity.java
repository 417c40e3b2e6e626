/*
 * Shows an HTML description and an optional image, both taken from the launching intent's extras.
 * An empty "url" hides the image view; otherwise Picasso loads it center-cropped into 400×400 with
 * a placeholder.
 */
package com.ixlalin.olshop;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class TermConditionActivity extends AppCompatActivity{
	Typeface custom_font;
	ImageView imageIV;
	TextView deskripsiTV;
	String url;
	String name;
	String deskripsi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_term_condition);
		// The caller must supply extras with "url" and "deskripsi", since both are dereferenced
		// below.
		Bundle bundle = getIntent().getExtras();
		custom_font = Typeface.createFromAsset(getAssets(),  "fonts.ttf");

		name = bundle.getString("name");
		url = bundle.getString("url");
		deskripsi = bundle.getString("deskripsi");
		imageIV = (ImageView) findViewById(R.id.imageIV);
		deskripsiTV = (TextView) findViewById(R.id.deskripsiTV);
		deskripsiTV.setTypeface(custom_font);

		deskripsiTV.setText(Html.fromHtml(deskripsi));
		// An empty url removes the image view from the layout entirely rather than leaving a
		// placeholder.
		if (url.length()>0) {
			Picasso.with(this)
					.load(url)
					.placeholder(R.drawable.image_holder)
					.error(R.drawable.image_holder)
					.resize(400, 400)
					.centerCrop()
					.into(imageIV);
		}
		else{
			imageIV.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set in `onResume`, so the title is reapplied each time the activity returns to the
		// foreground.
		getSupportActionBar().setTitle("Term & Condition");
	}
}
