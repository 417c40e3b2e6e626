/*
 * Builds a home screen from two JSON strings passed as fragment arguments: a banner array becomes
 * image slides, and a category array becomes a list. newInstance stores both strings in the
 * argument bundle and onCreate reads them back. onCreateView then parses them, so the arguments
 * must be in place before the view is built. Tapping a slide opens ProductDetailActivity with that
 * banner's fields. Tapping a category sends its id through getProduct to the product list
 * endpoint, and a success response opens PruductGalleryActivity with the returned products.
 * onAttach requires the host context to implement OnFragmentInteractionListener.
 */
package com.ixlalin.olshop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlalin.olshop.adapter.HomeKategoriAdapter;
import com.ixlalin.olshop.model.Kotas;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.ixlalin.olshop.utils.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link HomeFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link HomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomeFragment extends Fragment {
    /**
     * Parsed categories in list order. onCreateView fills this list and the item click handler
     * reads it, so a list position maps straight to a category id.
     */
    ArrayList<Kotas> list = new ArrayList<Kotas>();
    // the fragment initialization parameters
    private static final String ARG_BANNER = "banner";
    private static final String ARG_KATEGORI = "kategori";

    private String banner;
    private String kategori;
    private SliderLayout slider;
    ListView homeLV;
    ProgressDialog dialog;
    /**
     * Tag attached to every request this fragment adds to the shared request queue.
     */
    String tag_json_obj = "json_obj_req";
    /**
     * Set in onAttach and cleared in onDetach, so onButtonPressed forwards only while the fragment
     * is attached.
     */
    private OnFragmentInteractionListener mListener;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param banner JSON array of banner products.
     * @param kategori JSON array of categories.
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(String banner, String kategori) {
        // Values go into the argument bundle rather than fields, so the framework can restore them
        // when it recreates the fragment; onCreate reads them back under the same keys.
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BANNER, banner);
        args.putString(ARG_KATEGORI, kategori);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the empty constructor there are no arguments, and banner and kategori stay null.
        if (getArguments() != null) {
            banner = getArguments().getString(ARG_BANNER);
            kategori = getArguments().getString(ARG_KATEGORI);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View vi=new View(getActivity());

        // Inflated without a parent, so the layout parameters are set later by hand, as for the
        // slider below.
        vi = inflater.inflate(R.layout.fragment_home, null);

        slider = (SliderLayout)vi.findViewById(R.id.slider);
        homeLV = (ListView)vi.findViewById(R.id.homeLV);
        // One progress dialog is reused by every getProduct call. It is not cancelable, so only
        // the response handlers can close it.
        dialog=new ProgressDialog(getActivity());
        dialog.setMessage("Please wait..");
        dialog.setCancelable(false);

        // The slider spans the full display width and is half as tall, using integer division. For
        // example, width 1080 gives 540, and width 1081 also gives 540.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int height = width / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        slider.setLayoutParams(params);

        // A JSONException at any point stops all remaining parsing. Slides added before the
        // failure stay, and the category list is left without an adapter or click listener.
        try {
            final JSONArray bannerArray = new JSONArray(banner);

            for (int i = 0; i < bannerArray.length(); i++) {
                // Each banner object must have all nine keys, because getString throws on a
                // missing key and ends the whole loop.
                final String kode_produk = bannerArray.getJSONObject(i).getString("kode_produk");
                final String nama_produk = bannerArray.getJSONObject(i).getString("nama_produk");
                final String url = bannerArray.getJSONObject(i).getString("url");
                final String harga = bannerArray.getJSONObject(i).getString("harga");
                final String gambar = bannerArray.getJSONObject(i).getString("gambar");
                final String deskripsi = bannerArray.getJSONObject(i).getString("deskripsi");
                final String jenis = bannerArray.getJSONObject(i).getString("jenis");
                final String status = bannerArray.getJSONObject(i).getString("status");
                final String kelipatan = bannerArray.getJSONObject(i).getString("kelipatan");

                final ArrayList<String> gambarList = new ArrayList<String>();
                // gambar is itself a JSON array encoded as a string. The url of each element is
                // collected into the image list that is handed to the detail screen.
                JSONArray gambarArray = new JSONArray(gambar);
                for (int k = 0; k < gambarArray.length(); k++) {
                    gambarList.add(gambarArray.getJSONObject(k).getString("url"));
                }

                // one slide per banner product, opening its detail page on click
                BaseSliderView textSliderView = new DefaultSliderView(getActivity());
                // The slide image comes from the banner's own url field, not from the gambar list,
                // and no caption is set.
                textSliderView
                        .image(url)
                        .description(null)
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                // The final locals captured above give each slide's listener its
                                // own banner's values, rather than those of the last loop pass.
                                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                                intent.putExtra("kode_produk", kode_produk);
                                intent.putExtra("nama_produk", nama_produk);
                                intent.putExtra("harga", harga);
                                intent.putExtra("deskripsi", deskripsi);
                                // The gallery URLs go in as a string array list, while every other
                                // field is a plain string extra; canSwipe is an int.
                                intent.putStringArrayListExtra("url", gambarList);
                                intent.putExtra("kelipatan", kelipatan);
                                intent.putExtra("kind", "1");
                                intent.putExtra("jenis", jenis);
                                intent.putExtra("status", status);
                                intent.putExtra("canSwipe", 0);

                                startActivity(intent);
                            }
                        });
                slider.addSlider(textSliderView);

            }

            //setting Kategori
            JSONArray kategoriArray = new JSONArray(kategori);

            // A recreated view refills the list instead of adding to it.
            list.clear();
            // Each category object must carry id_kategori and nama_kategori.
            for (int i = 0; i < kategoriArray.length(); i++) {
                Kotas kota=new Kotas(kategoriArray.getJSONObject(i).getString("id_kategori"), kategoriArray.getJSONObject(i).getString("nama_kategori"));
                list.add(kota);
            }

            // The adapter and the click listener share the same list instance, so positions stay
            // aligned as long as the list is not changed after this point.
            homeLV.setAdapter(new HomeKategoriAdapter(getActivity(), list));
            homeLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the category id is sent; the name stays in the list entry.
                    getProduct(list.get(position).getId());
                }
            });

        } catch (JSONException e) {
            // Parse errors are only logged, and the view is still returned.
            e.printStackTrace();
        }

        return vi;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that lacks the interface fails immediately, instead of failing
        // later when onButtonPressed runs.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Sends {"id_kategori": id} by POST to the product list endpoint. The dialog is shown before
     * the request is queued, and every handler that runs while the activity exists dismisses it.
     */
    private void getProduct(final String id_kategori) {
        JSONObject object=new JSONObject();
        try {
            object.put("id_kategori",id_kategori);
        }catch (JSONException e){
            e.printStackTrace();
        }
        dialog.setMessage("Get data...");
        dialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, Constants._PRODUCT_LIST, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The screen was left while the request ran.
                        if (getActivity() == null) {
                            return;
                        }

                        try {
                            // isSuccess is compared as the string "1". Any other value, such as
                            // "0", takes the alert branch and shows the server's message field.
                            if(response.getString("isSuccess").equals("1")) {
                                String produk= response.getString("produk");

                                dialog.dismiss();

                                Intent intent=new Intent(getActivity(), PruductGalleryActivity.class);
                                // The product list is forwarded as the raw JSON string from the
                                // response, with an empty status.
                                intent.putExtra("product", produk);
                                intent.putExtra("status", "");
                                startActivity(intent);
                            }else {
                                dialog.dismiss();

                                String message=response.getString("message");

                                showAlert(message);
                            }
                        } catch (JSONException e) {
                            // A response without isSuccess, produk or message ends up here, and
                            // the alert shows the exception text.
                            e.printStackTrace();
                            dialog.dismiss();
                            showAlert(e.toString());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Same guard as the success path: network or server errors that arrive after
                // detaching are dropped.
                if (getActivity() == null) {
                    return;
                }
                dialog.dismiss();
                showAlert(error.getMessage());
            }
        });

        // The request is only queued here; the listeners above run when the response comes back.
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Shows a message with a single confirm button that does nothing extra, so pressing it just
     * closes the alert. Uses the fragment's current activity as the context.
     */
    public void showAlert(String message){
        AlertDialog.Builder alert=new AlertDialog.Builder(getActivity());
        alert.setMessage(message);
        alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });
        alert.show();
    }

}
