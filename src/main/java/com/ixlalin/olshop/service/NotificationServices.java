/*
 * Polls the store server for a product notification and shows it as a system notification while
 * the user is logged in. Each start registers a receiver for a private broadcast action and
 * schedules a repeating wake-up alarm that sends that action. Each alarm delivery reads the login
 * flag and user id from shared preferences and, if the user is logged in, calls getNotif. The
 * isRun field, shared by the receiver and the Volley callbacks, keeps at most one request in
 * flight.
 */
package com.ixlalin.olshop.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlalin.olshop.AppController;
import com.ixlalin.olshop.ProductDetailActivity;
import com.ixlalin.olshop.R;
import com.ixlalin.olshop.utils.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationServices extends Service{
	String tag_json_obj = "json_obj_req";
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	boolean isLogin;
	/**
	 * Set from preferences on every alarm before getNotif runs; it is "-" when no id is stored,
	 * though getNotif only runs when the login flag is true.
	 */
	String user_id;
	private static final int SECOND = 1000;
	private static final String INTENT_FILTER_TAG = "com.ixlalin.olshop.service.NotificationService";
	private static final int NOTIFY_ME_ID = 1337;
	private static final int periodicTime = 11000;
	public static final int UPDATE_PROGRESS = 8344;
	/**
	 * True from the moment a request is queued until one of its callbacks runs, so overlapping
	 * polls are skipped.
	 */
	boolean isRun = false;
	Context context;
	/** The alarm's receiver; a repeated start replaces it, and destroying the service releases it. */
	BroadcastReceiver br;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// Unregister the old receiver first; otherwise each repeated start would leave one more
		// receiver registered for the same action.
		if (br != null) {
			unregisterReceiver(br);
		}
	     // alarm goes off every 11 seconds, first firing 11 seconds from now
		br = new BroadcastReceiver() {
			@Override 
			public void onReceive(Context c, Intent i) {
				try {
					pref = c.getSharedPreferences(Constants._PREFS, MODE_PRIVATE);
					editor = pref.edit();
					context = c;
					user_id = pref.getString(Constants._PREFS_USERID, "-");
					isLogin = pref.getBoolean(Constants._PREFS_ISLOGIN, false);
					// With the 11 s period, if a request sent at 11 s is still pending at 22 s,
					// that alarm is skipped; the one at 33 s sends again once a callback has
					// cleared isRun.
					if(isLogin && !isRun){
						isRun = true;
						getNotif();
					}
				}catch(Exception e) {
					// Any failure while reading preferences or queuing the request shows a toast
					// with the exception text instead of escaping the receiver.
					Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		};

		this.registerReceiver(br, new IntentFilter(INTENT_FILTER_TAG));
		// The same request code and action are used every time, so this PendingIntent matches the
		// earlier one and setRepeating replaces the previous alarm rather than adding a second.
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(INTENT_FILTER_TAG) , 0);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + periodicTime, periodicTime, pi);
		
		// START_STICKY lets the system recreate the service after killing it and call
		// onStartCommand again; that method ignores its intent, so the null intent it then gets is
		// harmless.
		return START_STICKY;
	}
	@Override
	public void onDestroy() {
		if (br != null) {
			unregisterReceiver(br);
		}
		super.onDestroy();
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	/**
	 * Posts {"id_user": user_id} to the notification endpoint; Volley runs it asynchronously, so
	 * this returns at once and isRun stays set until a callback clears it.
	 */
	private void getNotif(){
		JSONObject object = new JSONObject();
		try {
			object.put("id_user", user_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, Constants._GET_NOTIF, object,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Cleared before parsing so that a malformed response still lets the next
						// alarm poll.
						isRun = false;
						try {
							String isSuccess = response.getString("isSuccess");
							// Only the exact string "1" counts as success; any other value ends
							// the callback without a notification.
							if(isSuccess.equals("1")){
								String notif = response.getString("notif");
								// The "notif" field is a string holding a JSON array, and only its
								// first element is used; an empty array throws JSONException,
								// which the catch below logs.
								JSONArray notifArray = new JSONArray(notif);
								JSONObject notifObject = notifArray.getJSONObject(0);
								String kode_produk = notifObject.getString("kode_produk");
								String title = notifObject.getString("judul");
								String nama_produk = notifObject.getString("nama_produk");
								String harga = notifObject.getString("harga");
								String gambar = notifObject.getString("gambar");
								String jenis = notifObject.getString("jenis");
								String status = notifObject.getString("status");
								String kelipatan = notifObject.getString("kelipatan");
								String deskripsi = notifObject.getString("deskripsi");
								ArrayList<String> gambarList = new ArrayList<String>();
								
								// Images also arrive as a JSON array encoded in a string, each
								// entry an object with a "url", and gambarList keeps their order.
								JSONArray gambarArray = new JSONArray(gambar);
								
								for(int k=0; k<gambarArray.length(); k++){
									JSONObject object = gambarArray.getJSONObject(k);
									gambarList.add(object.getString("url"));
								}
								
								
								NotificationManager mgr = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
					            Notification note = new Notification(R.drawable.notif, context.getResources().getString(R.string.app_name), System.currentTimeMillis());
					            Intent intent = new Intent(context, ProductDetailActivity.class);
					            intent.putExtra("kode_produk", kode_produk);
					            intent.putExtra("nama_produk", nama_produk);
					            intent.putExtra("harga", harga);
					            intent.putStringArrayListExtra("url", gambarList);
					            intent.putExtra("deskripsi", deskripsi);
					            intent.putExtra("jenis", jenis);
					            intent.putExtra("status",status);
					            intent.putExtra("kelipatan",kelipatan);
					            intent.putExtra("kind", "2");
					            // FLAG_UPDATE_CURRENT writes these extras into any matching
					            // existing PendingIntent, and FLAG_ONE_SHOT lets it be sent only
					            // once.
					            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
					            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					            
					            note.defaults |= Notification.DEFAULT_SOUND;
					        	note.defaults |= Notification.DEFAULT_VIBRATE;
					        	
					            note.flags |= Notification.FLAG_AUTO_CANCEL;

					            Notification.Builder builder = new Notification.Builder(context);
					            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					            
					            builder.setAutoCancel(true);
					            builder.setContentTitle(getResources().getString(R.string.app_name));
					            builder.setContentText(title);
					            builder.setSmallIcon(R.drawable.notif);
					            builder.setContentIntent(pendingIntent);
					            builder.setSound(soundUri);
					            builder.setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000});
					            builder.setLights(Color.RED, 3000, 3000);
					            builder.setNumber(100);
					            builder.build();

					            note = builder.getNotification();
					            // The fixed id makes each new notification replace the one still
					            // shown instead of stacking.
					            mgr.notify(11, note);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Clearing on failure lets the next alarm retry; otherwise the flag would
						// stay set and polling would stop.
						isRun = false;
					}
				});
	
		AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
	}
	
}
