/*
 * Collects account details from a form and checks them in a fixed order, showing the first failed
 * check in an alert. When every check passes, it posts the details as a JSON object through the
 * app's Volley queue. A progress dialog that the user cannot cancel stays up while the request is
 * in flight, and each callback dismisses it. On an "isSuccess" of "1" the activity shows a toast
 * and finishes; otherwise the server message or error text goes to the same alert helper.
 * `context` is set in `onCreate` before any alert or toast can use it.
 */
package com.ixlalin.olshop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlalin.olshop.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity{
	Typeface custom_font;
	EditText emailET;
	EditText passwordET;
	EditText retypePasswordET;
	EditText bbmET;
	EditText phoneET;
	EditText addressET;
	EditText nameET;
	TextView registerTV;
	TextView textView;
	ProgressDialog dialog;
	Context context;

	/**
	 * Tag passed with the request that `register` adds to the queue.
	 */
	String tag_json_obj = "json_obj_req";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_register);
		// Stored before the click listener exists, because `showAlert` and the success toast both
		// build on this field.
		context = this;
		custom_font = Typeface.createFromAsset(getAssets(),  "fonts.ttf");
		emailET = (EditText) findViewById(R.id.emailET);
		passwordET = (EditText) findViewById(R.id.passwordET);
		bbmET = (EditText) findViewById(R.id.bbmET);
		retypePasswordET = (EditText) findViewById(R.id.retypePasswordET);
		phoneET = (EditText) findViewById(R.id.phoneET);
		addressET = (EditText) findViewById(R.id.addressET);
		nameET = (EditText) findViewById(R.id.nameET);
		registerTV = (TextView) findViewById(R.id.registerTV);
		textView = (TextView) findViewById(R.id.textView);

		dialog = new ProgressDialog(RegisterActivity.this);
		// Not cancelable, so back cannot hide it while a request is pending; only the response and
		// error callbacks dismiss it.
		dialog.setCancelable(false);

		registerTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 // Checks stop at the first failure, so each tap shows at most one alert. For
				 // example, an invalid email together with an empty password reports only the
				 // email. `register` is reached only when every field is non-empty and both
				 // passwords match.
				 if (!isValidEmail(emailET.getText().toString())) {
						showAlert("Email tidak valid !!");
				 }
				 else if (passwordET.getText().toString().length()<1){
					showAlert("Masukan password !!");

				}
				else if (retypePasswordET.getText().toString().length()<1){
					showAlert("Masukan konfirmasi password !!");

				}
				else if (!passwordET.getText().toString().equals(retypePasswordET.getText().toString())){
					showAlert("Konfirmasi password tidak sama !!");
				}
				 else if (nameET.getText().toString().length()<1){
						showAlert("Masukan Nama !!");

					}
				else if (phoneET.getText().toString().length()<1){
					showAlert("Masukan telpon / wa !!");

				}
				else if (bbmET.getText().toString().length()<1){
					showAlert("Masukan bbm !!");

				}
				else if (addressET.getText().toString().length()<1){
					showAlert("Masukan alamat !!");

				}

				else{
					// The argument order must follow `register`'s parameters (email, password,
					// name, phone, address, bbm), not the order of the checks above.
					register(emailET.getText().toString(),passwordET.getText().toString(),nameET.getText().toString(),phoneET.getText().toString(), addressET.getText().toString(), bbmET.getText().toString());
				}
			}
		});
		textView.setTypeface(custom_font);
		registerTV.setTypeface(custom_font);
		emailET.setTypeface(custom_font);
		passwordET.setTypeface(custom_font);
		retypePasswordET.setTypeface(custom_font);
		phoneET.setTypeface(custom_font);
		bbmET.setTypeface(custom_font);
		addressET.setTypeface(custom_font);
		nameET.setTypeface(custom_font);
	}

	private void register(String email, String password, String name, String phone, String address, String bbm)
	{
		String urlJsonObj = Constants._REGISTER;
		JSONObject object = new JSONObject();
		// Each parameter goes under a fixed key. If building the body fails, the error is only
		// logged and the request is still sent.
		try {
			object.put("email", email);
			object.put("password", password);
			object.put("nama", name);
			object.put("telp", phone);
			object.put("alamat", address);
			object.put("bbm", bbm);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		dialog.setMessage("Register...");
		// Shown before the request is queued, so it covers the whole round trip.
		dialog.show();
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST,
				urlJsonObj, object,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try
						{
							// Dismissed first in this callback, before either the finish or the
							// alert below.
							dialog.dismiss();
							// Compared as a string, so any value other than exactly "1" takes the
							// failure branch. A missing key throws and lands in the catch, which
							// shows the exception text.
							String success = response.getString("isSuccess");
							if (success.equals("1")) {
                                Toast.makeText(context, "Register Success ! Please login !", Toast.LENGTH_LONG).show();
                                RegisterActivity.this.finish();
                            }
							else
							{
								// A failure reply without "message" also falls into the catch
								// below.
								String msg = response.getString("message");
								showAlert(msg);
							}
						}
						catch (JSONException e) {
							e.printStackTrace();
							dialog.dismiss();
							showAlert(e.toString());
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				showAlert(error.getMessage());
			}
		});
		// The call returns at once; Volley delivers the listeners above later on the main thread.
		AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
	}

	/**
	 * Empty or null input is rejected before the platform email pattern, which must match the
	 * whole string.
	 */
	private boolean isValidEmail(String email) {
		return !TextUtils.isEmpty(email)
				&& Patterns.EMAIL_ADDRESS.matcher(email).matches();

	}

	/**
	 * Builds a new dialog on every call; the positive button's listener is empty, so tapping it
	 * just closes the dialog.
	 */
	public void showAlert(String message) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.show();
	}
}
