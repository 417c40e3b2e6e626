/*
 * Robolectric tests for the RajaOngkir shipping client and RajaOngkirActivity. The activity test
 * picks cities through the autocomplete's listener and waits for the cost to appear or for a new
 * cost reply in the log. It then checks what is forwarded to EkspedisiLainActivity. The task tests
 * run GetWaybillTask, GetSubdistrictTask and GetCostTask through one listener that records "done"
 * or "error". Together they show which outcomes reach didExecuted with a response type, which
 * reach onError, and which requests throw before any network call.
 */
package com.ixlalin.olshop;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlalin.olshop.rajaongkir.AccountType;
import com.ixlalin.olshop.rajaongkir.RajaOngkir;
import com.ixlalin.olshop.rajaongkir.enums.Couriers;
import com.ixlalin.olshop.rajaongkir.enums.PlaceTypes;
import com.ixlalin.olshop.rajaongkir.enums.ResponseTypes;
import com.ixlalin.olshop.rajaongkir.exceptions.ROInvalidRequestException;
import com.ixlalin.olshop.rajaongkir.exceptions.RONullRequestException;
import com.ixlalin.olshop.rajaongkir.objects.WaybillManifestObject;
import com.ixlalin.olshop.rajaongkir.requests.CostRequest;
import com.ixlalin.olshop.rajaongkir.requests.SubdistrictRequest;
import com.ixlalin.olshop.rajaongkir.requests.WaybillRequest;
import com.ixlalin.olshop.rajaongkir.responses.GeneralResponse;
import com.ixlalin.olshop.rajaongkir.responses.waybill.WaybillResponse;
import com.ixlalin.olshop.rajaongkir.tasks.GetCostTask;
import com.ixlalin.olshop.rajaongkir.tasks.GetSubdistrictTask;
import com.ixlalin.olshop.rajaongkir.tasks.GetWaybillTask;
import com.ixlalin.olshop.rajaongkir.tasks.ROTask;
import com.ixlalin.olshop.rajaongkir.tasks.ROTaskListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class RajaOngkirTest {

    /**
     * Holds callback names in arrival order; run clears it before each task so index 0 is that
     * task's outcome.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * didExecuted covers replies that were read, including server refusals; onError covers network
     * and parse failures.
     */
    private final ROTaskListener listener = new ROTaskListener() {
        public void didExecuted(ROTask task) {
            calls.add("done");
        }

        public void onError(ROTask task) {
            calls.add("error");
        }
    };

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /**
     * Builds a PRO-account client on a throwaway activity; the key is passed as given, including
     * the empty one.
     */
    private static RajaOngkir client(String key) {
        return new RajaOngkir.Init(Robolectric.buildActivity(Activity.class).setup().get())
                .withAccountType(AccountType.PRO).andApiKey(key).create();
    }

    /**
     * Returns the first callback that arrives after execute; a task that calls neither keeps this
     * waiting.
     */
    private String run(ROTask task) throws Exception {
        calls.clear();
        task.execute();
        StandIn.idleUntil(() -> !calls.isEmpty());
        return calls.get(0);
    }

    /**
     * Counts log lines with tag "Log" that start with "Delived". A cost reply that leaves the cost
     * text empty can only be detected this way.
     */
    private static int costReplies() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Log")) {
            n += item.msg.startsWith("Delived") ? 1 : 0;
        }
        return n;
    }

    /**
     * Cost request from city "152" to subdistrict "2096", weight 1700, Wahana as the only courier;
     * the four trailing arguments are null.
     */
    private static CostRequest gambir() {
        return new CostRequest("152", PlaceTypes.CITY, "2096", PlaceTypes.SUBDISTRICT, 1700,
                new ArrayList<>(Arrays.asList(Couriers.WAHANA_PRESTASI_LOGISTIK)), null, null, null, null);
    }

    @Test
    public void wahanaCostGoesOnToEkspedisiLain() throws Exception {
        // total, berat, barang and order are passed through to the next screen; "kota" is the city
        // list the autocomplete offers.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RajaOngkirActivity.class)
                .putExtra("total", "500000").putExtra("berat", "2").putExtra("barang", "2")
                .putExtra("order", "[{\"id\":\"x\"}]")
                .putExtra("kota", StandIn.post("jne_kota.php", "{}").getString("kota"));
        RajaOngkirActivity activity = Robolectric.buildActivity(RajaOngkirActivity.class, intent).setup().get();
        // Confirming before any cost is chosen is refused with an alert.
        activity.findViewById(R.id.konfirmasiTV).performClick();
        assertEquals("Pilih ongkos kirim !", StandIn.alert());

        AutoCompleteTextView kota = activity.findViewById(R.id.kotaTV);
        // The dropdown is never shown, so a ListView on the same adapter serves as the AdapterView
        // the click listener expects.
        ListView cities = new ListView(activity);
        cities.setAdapter(kota.getAdapter());
        assertEquals("Jakarta Pusat", cities.getItemAtPosition(0));
        // Choosing the first city loads its subdistricts and the Wahana cost; the wait ends once
        // the cost text is set.
        kota.getOnItemClickListener().onItemClick(cities, null, 0, 0);
        TextView ongkir = activity.findViewById(R.id.ongkirTV);
        StandIn.idleUntil(() -> ongkir.getText().length() > 0);
        Spinner kecamatan = activity.findViewById(R.id.kecamatanTV);
        assertEquals(3, kecamatan.getCount());
        assertEquals("Gambir", kecamatan.getItemAtPosition(0));
        assertEquals("Tanah Abang", kecamatan.getItemAtPosition(2));
        assertEquals("Rp 16,000.00", ongkir.getText().toString());

        // Surabaya's first subdistrict, Tegalsari, has no Wahana service: its cost list is empty.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // The count is taken before the click so the wait below ends only on a reply newer than
        // the first city's.
        int replies = costReplies();
        kota.getOnItemClickListener().onItemClick(cities, null, 2, 0);
        StandIn.idleUntil(() -> costReplies() > replies);
        // An empty cost list leaves the cost blank, and confirming is refused as if no cost had
        // been chosen.
        assertEquals("", ongkir.getText().toString());
        activity.findViewById(R.id.konfirmasiTV).performClick();
        assertEquals("Pilih ongkos kirim !", StandIn.alert());
        // Going back to the first city restores a cost so confirmation can proceed.
        kota.getOnItemClickListener().onItemClick(cities, null, 0, 0);
        StandIn.idleUntil(() -> ongkir.getText().length() > 0);

        activity.findViewById(R.id.konfirmasiTV).performClick();
        Intent next = StandIn.awaitStarted();
        assertEquals(EkspedisiLainActivity.class.getName(), next.getComponent().getClassName());
        // The forwarded cost 32000.0 is twice the Rp 16,000.00 shown, and the carrier type is
        // "WAHANA".
        assertEquals("32000.0", next.getStringExtra("ongkir"));
        assertEquals("WAHANA", next.getStringExtra("tipe"));
        assertEquals("500000", next.getStringExtra("total"));
        assertEquals("2", next.getStringExtra("berat"));
        assertEquals("2", next.getStringExtra("barang"));
        assertEquals("[{\"id\":\"x\"}]", next.getStringExtra("order"));
    }

    @Test
    public void waybillTracksTheSeededParcelAndRejectsAnUnknownOne() throws Exception {
        RajaOngkir ro = client("k");
        ROTask task = new GetWaybillTask(ro, new WaybillRequest("AGA1234567", Couriers.WAHANA_PRESTASI_LOGISTIK), listener);
        // The seeded waybill parses fully: three manifest entries in order, a DELIVERED summary
        // and the receiver's name.
        assertEquals("done", run(task));
        assertEquals(ResponseTypes.SUCCESS, task.getResponseType());
        WaybillResponse waybill = (WaybillResponse) task.getResponse();
        List<String> manifest = new ArrayList<>();
        for (WaybillManifestObject m : waybill.getManifests()) {
            manifest.add(m.getDescription());
        }
        assertEquals(Arrays.asList("Paket diterima di agen", "Paket tiba di gudang tujuan", "Paket diterima oleh Budi"), manifest);
        assertEquals("DELIVERED", waybill.getSummary().getStatus());
        assertEquals("Budi", waybill.getDeliveryStatus().getPodReceiver());

        // A parcel still on its way: the reply has a summary but no details, delivery status or manifest.
        task = new GetWaybillTask(ro, new WaybillRequest("AGA7654321", Couriers.WAHANA_PRESTASI_LOGISTIK), listener);
        // A reply without the delivery parts fails parsing and goes to onError with PARSE_ERROR.
        assertEquals("error", run(task));
        assertEquals(ResponseTypes.PARSE_ERROR, task.getResponseType());

        task = new GetWaybillTask(ro, new WaybillRequest("XYZ0000000", Couriers.WAHANA_PRESTASI_LOGISTIK), listener);
        // An unknown waybill still reaches didExecuted; the refusal shows only as INVALID_API with
        // code 400.
        assertEquals("done", run(task));
        assertEquals(ResponseTypes.INVALID_API, task.getResponseType());
        assertEquals(400, ((GeneralResponse) task.getResponse()).getCode());
    }

    @Test
    public void tasksReportKeyServerReplyAndRequestFaults() throws Exception {
        // An empty API key is reported the same way, as INVALID_API through didExecuted.
        ROTask noKey = new GetSubdistrictTask(client(""), new SubdistrictRequest("152", null), listener);
        assertEquals("done", run(noKey));
        assertEquals(ResponseTypes.INVALID_API, noKey.getResponseType());

        RajaOngkir ro = client("k");
        // The base URL comes from the system property "rajaongkir.url"; it is saved here to be
        // restored.
        String url = System.getProperty("rajaongkir.url");
        System.setProperty("rajaongkir.url", "http://127.0.0.1:1");
        // Both tasks run only after the property is restored, yet still fail, so each task keeps
        // the base URL it was built with. Port 1 gives a refused connection.
        ROTask noServer = new GetCostTask(ro, gambir(), listener);
        // A base that answers with the shop's JSON, which has no "rajaongkir" object.
        System.setProperty("rajaongkir.url", url.replace("/rajaongkir", "/API"));
        ROTask notRajaOngkir = new GetCostTask(ro, gambir(), listener);
        // Restored before either task runs, so later tasks and tests use the normal base.
        System.setProperty("rajaongkir.url", url);
        assertEquals("error", run(noServer));
        // An unreachable server is reported as INTERNET_ERROR through onError.
        assertEquals(ResponseTypes.INTERNET_ERROR, noServer.getResponseType());
        assertEquals("error", run(notRajaOngkir));
        assertEquals(ResponseTypes.PARSE_ERROR, notRajaOngkir.getResponseType());

        // A null request, or a request of the wrong type for the task, throws from execute before
        // any request is sent.
        assertThrows(RONullRequestException.class, () -> new GetSubdistrictTask(ro, null, listener).execute());
        assertThrows(ROInvalidRequestException.class,
                () -> new GetCostTask(ro, new WaybillRequest("AGA1234567", Couriers.WAHANA_PRESTASI_LOGISTIK), listener).execute());
        assertThrows(ROInvalidRequestException.class,
                () -> new GetWaybillTask(ro, new SubdistrictRequest("152", null), listener).execute());
    }
}
