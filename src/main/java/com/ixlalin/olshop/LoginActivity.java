/*
 * Signs a user in against the shop server and then preloads the data the next screen needs.
 * Tapping the login label checks the email and password locally, then login posts them. On success
 * it stores the user id and a login flag in shared preferences and calls getKategori, whose
 * success callback in turn calls home, so the three requests run strictly one after another. home
 * opens MenuActivity with the banner and category JSON text as extras and finishes this screen.
 * One non-cancelable progress dialog is shared by all three requests and stays up across the
 * chain, and any failure dismisses it and shows showAlert.
 */
package com.ixlalin.olshop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlalin.olshop.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    EditText emailET,passwordET;
    TextView loginTV,registerTV;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    ProgressDialog dialog;
    /**
     * Every request this screen queues carries this same tag.
     */
    String tag_json_obj = "json_obj_req";

    /**
     * Loaded once in onCreate from the fonts.ttf asset and applied to the two labels and two input
     * fields.
     */
    Typeface custom_font;

    /**
     * Kept so showAlert can build dialogs from inside the anonymous Volley callbacks, where this
     * refers to the listener rather than the activity.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This relies on the activity theme providing an action bar; hiding it lets the login
        // layout fill the screen.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_login);

        context = this;

        // MainActivity opens the same file name and reads the "user_id" written here.
        pref = getSharedPreferences("OLSHOP_PREF_DM", MODE_PRIVATE);
        editor = getSharedPreferences("OLSHOP_PREF_DM", MODE_PRIVATE).edit();

        emailET = (EditText)findViewById(R.id.emailET);
        passwordET = (EditText) findViewById(R.id.passwordET);
        loginTV = (TextView) findViewById(R.id.loginTV);
        registerTV = (TextView) findViewById(R.id.registerTV);
        dialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot close it with Back while a request in the chain is
        // running; only the callbacks dismiss it.
        dialog.setCancelable(false);
        custom_font = Typeface.createFromAsset(getAssets(), "fonts.ttf");

        registerTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
                startActivity(intent);
            }
        });

        loginTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks stop at the first failure: email format first, then a non-empty password,
                // and only when both pass is a request sent. A password of one space has length 1
                // and passes.
                if (!isValidEmail(emailET.getText().toString())) {
                    // invalid email, show error msg
                    showAlert("Email tidak valid !!");
                }else if (passwordET.getText().toString().length() < 1) {
                    // empty password, show error msg
                    showAlert("Masukan password !!");
                }
                else {
                        login(emailET.getText().toString(), passwordET.getText().toString());

                }
            }
        });

        loginTV.setTypeface(custom_font);
        registerTV.setTypeface(custom_font);
        emailET.setTypeface(custom_font);
        passwordET.setTypeface(custom_font);
        loginTV.setTypeface(custom_font);
    }

    /**
     * Posts the credentials as a JSON body with "email" and "password" keys to Constants._LOGIN;
     * this is the first link of the login, category, home chain.
     */
    private void login(String email,String password) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("email", email);
            jsonBody.put("password", password);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dialog is shown before the request is queued, so it is already visible when either
        // callback dismisses it.
        dialog.setMessage("Login...");
        dialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Constants._LOGIN, jsonBody,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Success is the string "1" in isSuccess; anything else takes the else
                            // branch. A missing isSuccess or id_user key throws JSONException,
                            // which the catch below reports as a network problem.
                            if (response.getString("isSuccess").equals("1")) {
                                final String user_id = response.getString("id_user");
                                editor.putString("user_id",user_id);
                                editor.putBoolean("isLogin", true);
                                // commit writes synchronously, so user_id and isLogin are stored
                                // before the next request starts.
                                editor.commit();

                                // The dialog is left open here; getKategori changes its message
                                // and keeps it showing for the next request.
                                getKategori(user_id);

                            }else{
                                dialog.dismiss();
                                response.getString("message");
                                // Reading message throws if that key is absent, which sends
                                // control to the catch block instead of this alert.
                                showAlert("Wrong email/password ! Or your account is not active !");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            showAlert("No network connection !");
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                dialog.dismiss();
                showAlert(error.getMessage());
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Second link of the chain: fetches the category list, sending no user fields, and on success
     * hands the raw kategori text, together with the user_id carried over from login, to home. A
     * failure stops the chain here while the login state saved earlier stays stored.
     */
    private void getKategori(final String user_id) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog.setMessage("Get data...");
        dialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Constants._GET_KATEGORI, jsonBody,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            if (response.getString("isSuccess").equals("1")) {

                                // Kept as raw JSON text and not parsed here; MenuActivity receives
                                // it unchanged.
                                final String kategori = response.getString("kategori");
                                home(user_id,kategori);

                            }else{
                                dialog.dismiss();
                                String isi = response.getString("message");
                                showAlert(isi);
                            }

                        } catch (JSONException e) {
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

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Last link of the chain: posts id_user to Constants._HOME and, on success, opens MenuActivity
     * carrying both the banner and the kategori text.
     */
    private void home(final String user_id,final String kategori) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("id_user", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog.setMessage("Get data...");
        dialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Constants._HOME, jsonBody,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            if (response.getString("isSuccess").equals("1")) {

                                final String banner = response.getString("banner");

                                // finish after startActivity takes this screen off the back stack,
                                // so pressing Back in MenuActivity does not return to the login
                                // form.
                                dialog.dismiss();
                                Intent intent = new Intent(LoginActivity.this, MenuActivity.class);
                                intent.putExtra("banner",banner);
                                intent.putExtra("kategori",kategori);
                                startActivity(intent);
                                finish();

                            }else{
                                dialog.dismiss();
                                showAlert(response.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            showAlert("No network connection !");
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                dialog.dismiss();
                // Unlike the other two error listeners, this one shows a fixed text rather than
                // the Volley error message.
                showAlert("No network connection !");
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    private boolean isValidEmail(String email) {
        if (email == null || email.isEmpty()
                || TextUtils.isEmpty(email)
                || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows a modal message with one button whose listener does nothing, so pressing it just
     * closes the dialog. It uses the context field so that it can be called from inside the
     * network callbacks.
     */
    public void showAlert(String error){

        new AlertDialog.Builder(context)
                .setMessage(error)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

}
