/*
 * Reads the banner and kategori extras once in onCreate and keeps them in fields, because both the
 * first HomeFragment and the later main-menu Intent need them. The terms item posts to the terms
 * endpoint through the shared application queue. While it waits, a progress dialog the user cannot
 * cancel stays up. A reply whose isSuccess is "1" starts TermConditionActivity, and any other
 * reply, a JSON parse failure or a network error ends in the same one-button alert.
 */
package com.ixlalin.olshop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlalin.olshop.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen after sign-in. It shows HomeFragment with the "banner" and "kategori" text that
 * LoginActivity hands on; its options menu opens the main menu, given the same banner, and the
 * terms and conditions.
 */
public class MenuActivity extends AppCompatActivity implements HomeFragment.OnFragmentInteractionListener {

    /**
     * Item ids for the two entries added in onCreateOptionsMenu; onOptionsItemSelected matches on
     * them, so they must stay distinct.
     */
    private static final int MENU_MAIN = 1;
    private static final int MENU_TERM = 2;

    String banner, kategori;
    Context context;
    ProgressDialog dialog;
    /**
     * Tag set on each request this screen puts on the shared queue.
     */
    String tag_json_obj = "json_obj_req";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        Bundle extras = getIntent().getExtras();
        banner = extras.getString("banner");
        kategori = extras.getString("kategori");
        context = this;

        dialog = new ProgressDialog(this);
        // Back presses do not close it; only the response and error callbacks dismiss it.
        dialog.setCancelable(false);

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, HomeFragment.newInstance(banner, kategori))
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_MAIN, Menu.NONE, "Menu");
        menu.add(Menu.NONE, MENU_TERM, Menu.NONE, "Term & Condition");
        // Returning true lets the menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_MAIN) {
            Intent intent = new Intent(MenuActivity.this, MainActivity.class);
            intent.putExtra("banner", banner);
            startActivity(intent);
            return true;
        } else if (item.getItemId() == MENU_TERM) {
            getTermCondition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * Loads the terms and hands name, url and deskripsi on to TermConditionActivity.
     */
    private void getTermCondition() {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Shown before the request is queued so it covers the whole wait.
        dialog.setMessage("Get data...");
        dialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Constants._TERM_COND, jsonBody,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Dismissed before any field is read, so a JSONException below still
                            // leaves the screen usable.
                            dialog.dismiss();
                            // If isSuccess is missing, getString throws and the catch shows the
                            // exception text instead.
                            if (response.getString("isSuccess").equals("1")) {
                                Intent intent = new Intent(MenuActivity.this, TermConditionActivity.class);
                                // All three fields must be present; a missing one throws
                                // JSONException and the terms screen is not opened.
                                intent.putExtra("name", response.getString("name"));
                                intent.putExtra("url", response.getString("url"));
                                intent.putExtra("deskripsi", response.getString("deskripsi"));
                                startActivity(intent);
                            } else {
                                showAlert(response.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showAlert(e.toString());
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // A failed request never reaches onResponse, so the dialog must be closed here as
                // well.
                dialog.dismiss();
                showAlert(error.getMessage());
            }
        });

        // Volley runs these callbacks on the main thread, so they can work with dialogs and start
        // activities directly.
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Shows a dialog whose only button just closes it; it is built on the context field set in
     * onCreate.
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

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title is Home again after the user comes back from the main
        // menu or terms screen.
        getSupportActionBar().setTitle("Home");
    }
}
