/*
 * Starts the notification polling service whenever this receiver gets any broadcast it is
 * registered for.
 */
package com.ixlalin.olshop.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlalin.olshop.service.NotificationServices;

public class BootReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		// If the service is already running, it gets onStartCommand again, which reschedules its
		// alarm.
		context.startService(new Intent(context, NotificationServices.class));

	}

	static final String TAG = "BootCompletedReceiver";
}
