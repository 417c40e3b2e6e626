/*
 * Tests NotificationServices end to end. A boot broadcast requests the service, the service
 * schedules a repeating alarm, and each alarm tick polls for the signed-in user and posts
 * notification 11. start() builds the service and returns the alarm it scheduled, and hands the
 * instance back through an array so the tests can read isRun. Ticks are driven by sending the
 * alarm's PendingIntent and pumping the main looper.
 */
package com.ixlalin.olshop.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixlalin.olshop.ProductDetailActivity;
import com.ixlalin.olshop.R;
import com.ixlalin.olshop.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * A one-element array serves as an out-parameter because the method already returns the alarm.
     * startCommand passes flags 0 and start id 1.
     */
    private ScheduledAlarm start(NotificationServices[] service) {
        service[0] = Robolectric.buildService(NotificationServices.class).create().startCommand(0, 1).get();
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    @Test
    public void bootStartsPollingThatPostsEachNoticeOnce() throws Exception {
        // Robolectric only records this start request and does not create the service, so start()
        // builds the service separately.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
        assertEquals(NotificationServices.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        NotificationServices[] service = new NotificationServices[1];
        ScheduledAlarm alarm = start(service);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(11000, alarm.getIntervalMs());

        // signIn writes the same preferences LoginActivity does, and the next tick reads the user
        // id from them.
        StandIn.signIn("1");
        alarm.operation.send();
        // Every notice uses id 11, so a newer one replaces the older one instead of stacking.
        StandIn.idleUntil(() -> notifications().getNotification(11) != null);
        Notification note = notifications().getNotification(11);
        assertEquals("Olshop", note.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Stok baru: Tas Selempang Kulit", note.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals("P003", open.getStringExtra("kode_produk"));
        assertEquals("2", open.getStringExtra("kind"));

        // Another account's notice, for another product, arrives before the first is tapped.
        Notification first = note;
        StandIn.signIn("3");
        alarm.operation.send();
        // This compares references, so it waits until a different Notification object is posted
        // under id 11.
        StandIn.idleUntil(() -> notifications().getNotification(11) != first);
        note = notifications().getNotification(11);
        open = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals("P005", open.getStringExtra("kode_produk"));
        // Sending the content intent only records the start of ProductDetailActivity. The activity
        // is then built from the saved intent to check that it shows P005's name.
        note.contentIntent.send();
        assertEquals(ProductDetailActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, open).setup().get();
        assertEquals("Kalung Mutiara", ((TextView) detail.findViewById(R.id.namaTV)).getText().toString());

        shadowOf(getMainLooper()).idle();
        alarm.operation.send();
        // runOneTask runs only the tick, so isRun can be seen true while the request is still in
        // flight.
        shadowOf(getMainLooper()).runOneTask();
        assertTrue(service[0].isRun);
        StandIn.idleUntil(() -> !service[0].isRun);
        // After a full tick, the same single notification remains, so user 3's notice was not
        // posted a second time.
        assertEquals(1, notifications().size());
        assertEquals(note, notifications().getNotification(11));
    }

    @Test
    public void signedOutTickSendsNoRequest() throws Exception {
        // user_id is present but isLogin is false, so the signed-in check alone must stop the
        // request.
        app.getSharedPreferences("OLSHOP_PREF_DM", 0).edit().putString("user_id", "2").putBoolean("isLogin", false).commit();
        NotificationServices[] service = new NotificationServices[1];
        start(service).operation.send();
        shadowOf(getMainLooper()).idle();
        assertFalse(service[0].isRun);
        assertNull(notifications().getNotification(11));
        // A direct post for user 2 afterwards still gets isSuccess "1", which the test takes as
        // evidence that the tick sent no request for that user.
        assertEquals("1", StandIn.post("notification.php", "{\"id_user\":\"2\"}").getString("isSuccess"));
    }
}
