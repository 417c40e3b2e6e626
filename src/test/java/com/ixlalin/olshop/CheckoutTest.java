/*
 * Drives the checkout screens under Robolectric against StandIn, which is started once before all
 * tests. The first test follows one user from two submitted orders through the JNE shipping
 * choice, the shipping form, the nota list and the payment confirmation. At each step it checks
 * the intent extras the screen passes on and the server lists that result. The second test opens
 * each screen with minimal extras and checks the alert shown for missing input and that no next
 * activity starts. The third checks how payment rows render their three states.
 */
package com.ixlalin.olshop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /**
     * extras are read as key and value pairs, so an odd count throws
     * ArrayIndexOutOfBoundsException at the last key; every value is put as a string.
     */
    private static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(type, intent);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, so its views and listeners
        // exist before the test touches them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static JSONObject post(String endpoint, String json) throws Exception {
        // Lets JSON be written with single quotes inside Java strings; any single quote inside a
        // value is turned into a double quote as well.
        return StandIn.post(endpoint, json.replace('\'', '"'));
    }

    private static JSONObject list(String endpoint, String id) throws Exception {
        return post(endpoint, "{'id_user':'" + id + "','status':'2'}");
    }

    /**
     * orders are read three at a time as product code, type id and quantity, so P001, 11, 2
     * submits two of P001 with type 11. A count not divisible by three throws at the missing
     * entries.
     */
    private static String user(String email, String... orders) throws Exception {
        String id = StandIn.newUser(email);
        StandIn.signIn(id);
        for (int i = 0; i < orders.length; i += 3) {
            post("submit_order.php", "{'id_user':'" + id + "','kode_produk':'" + orders[i] + "','id_jenis':'"
                    + orders[i + 1] + "','jumlah':'" + orders[i + 2] + "','keterangan':'-'}");
        }
        return id;
    }

    private static View row(Activity a, int list, int pos) {
        ListView lv = a.findViewById(list);
        // Asks the adapter for a fresh view with no convert view, so the row exists even if the
        // list has not laid it out.
        return lv.getAdapter().getView(pos, null, lv);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void fill(Activity a, int... ids) {
        for (int id : ids) {
            ((EditText) a.findViewById(id)).setText("x" + id);
        }
    }

    private static String confirm(Activity a) {
        a.findViewById(R.id.konfirmasiTV).performClick();
        return StandIn.alert();
    }

    // each alert in turn, filling one more field after each
    private static void refuses(Activity a, int[] fields, String... alerts) {
        // alerts must have one more entry than fields. With five alerts and four fields, the fifth
        // check runs while the last field is still empty.
        for (int i = 0; i < alerts.length; i++) {
            assertEquals(alerts[i], confirm(a));
            if (i < fields.length) {
                fill(a, fields[i]);
            }
        }
    }

    private static Intent next(Class<?> type) throws Exception {
        // Fails if the next started activity is of another class; the intent is returned so the
        // next screen can be opened with the same extras.
        Intent intent = StandIn.awaitStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void nothingStarted() {
        idle();
        // Idling first lets posted work run, so a start queued by a click would be seen here.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void orderGoesThroughJneNotaAndPayment() throws Exception {
        // Creates two orders, with quantities 2 of P001 and 1 of P003, matching the barang count
        // of 3 expected below.
        String id = user("checkout-jne@example.com", "P001", "11", "2", "P003", "31", "1");
        JSONObject orders = list("order_list.php", id);
        JSONArray o = orders.getJSONArray("order");
        OrderActivity order = open(OrderActivity.class, "result", orders.toString(), "status", "2");
        // Checking both rows selects both orders, in list order, as the order extra asserted below
        // shows.
        row(order, R.id.orderLV, 0).findViewById(R.id.CB).performClick();
        row(order, R.id.orderLV, 1).findViewById(R.id.CB).performClick();
        order.findViewById(R.id.jneTV).performClick();
        Intent toJne = next(JNEActivity.class);
        assertEquals("620000", toJne.getStringExtra("total"));
        assertEquals(2.0, Double.parseDouble(toJne.getStringExtra("berat")), 0);
        assertEquals("3", toJne.getStringExtra("barang"));
        assertEquals(("[{'id':'" + o.getJSONObject(0).get("id") + "'},{'id':'" + o.getJSONObject(1).get("id") + "'}]")
                .replace('\'', '"'), toJne.getStringExtra("order"));

        JNEActivity jne = open(JNEActivity.class, toJne);
        AutoCompleteTextView kota = jne.findViewById(R.id.kotaTV);
        kota.setText("Jakarta Pusat");
        // The click listener needs an AdapterView parent, so a detached ListView carrying the
        // field's adapter serves as the dropdown, and position 0 picks its first city.
        ListView cities = new ListView(jne);
        cities.setAdapter(kota.getAdapter());
        kota.getOnItemClickListener().onItemClick(cities, null, 0, 0);
        Spinner kecamatan = jne.findViewById(R.id.kecamatanTV);
        // Subdistricts arrive asynchronously after the city is picked, so the test idles until the
        // spinner has an adapter before selecting.
        StandIn.idleUntil(() -> kecamatan.getAdapter() != null);
        kecamatan.setSelection(0);
        assertEquals("Gambir", kecamatan.getSelectedItem());
        Spinner tipe = jne.findViewById(R.id.tipeTV);
        // Shipping types likewise appear only once the cost reply has been read.
        StandIn.idleUntil(() -> tipe.getAdapter() != null);
        tipe.setSelection(0);
        idle();
        assertEquals("Reguler : Rp.10000", tipe.getSelectedItem());
        jne.findViewById(R.id.konfirmasiTV).performClick();
        Intent toEks = next(EkspedisiLainActivity.class);
        assertEquals(20000.0, Double.parseDouble(toEks.getStringExtra("ongkir")), 0);
        assertEquals("JNE", toEks.getStringExtra("tipe"));

        EkspedisiLainActivity eks = open(EkspedisiLainActivity.class, toEks);
        View shown = eks.getWindow().getDecorView();
        assertEquals("Total Berat : 2.0kg", text(shown, R.id.totalBeratTV));
        assertEquals("Total Barang : 3", text(shown, R.id.totalBarangTV));
        assertEquals("Ongkos Kirim : Rp 20,000.00", text(shown, R.id.ongkirTV));
        // 640000 is the 620000 order total plus the 20000 shipping cost.
        assertEquals("Total : Rp 640,000.00", text(shown, R.id.totalTV));
        fill(eks, R.id.namaPenerimaET, R.id.nomorPenerimaET, R.id.namaPengirimET, R.id.nomorPengirimET, R.id.alamatPengirimanET);
        eks.findViewById(R.id.konfirmasiTV).performClick();
        // Waiting for isFinishing makes sure the submission is done before the nota checks run.
        StandIn.idleUntil(eks::isFinishing);

        JSONArray notas = list("nota_list.php", id).getJSONArray("nota");
        assertEquals(1, notas.length());
        JSONObject nota = notas.getJSONObject(0);
        assertEquals(20000.0, nota.getDouble("ongkir"), 0);
        assertEquals(620000.0, nota.getDouble("total_harga"), 0);
        assertEquals(640000.0, nota.getDouble("total_bayar"), 0);
        assertEquals("x" + R.id.namaPenerimaET + " x" + R.id.nomorPengirimET + " x" + R.id.alamatPengirimanET,
                nota.get("nama_penerima") + " " + nota.get("nomor_pengirim") + " " + nota.get("alamat_pengiriman"));
        assertEquals(2, nota.getJSONArray("order").length());
        // With both orders now listed in the nota, the open order list for status 2 is expected to
        // be empty.
        assertEquals(0, list("order_list.php", id).getJSONArray("order").length());

        NotaActivity notaScreen = open(NotaActivity.class, "nota", notas.toString());
        View notaRow = row(notaScreen, R.id.notaLV, 0);
        assertEquals("No. Nota : " + nota.get("nomor_nota"), text(notaRow, R.id.noNotaTV));
        assertEquals("Total Bayar : Rp 640,000.00", text(notaRow, R.id.totalBayarTV));
        notaRow.findViewById(R.id.CB).performClick();
        notaScreen.findViewById(R.id.konfirmasiTV).performClick();
        Intent toConfirm = next(ConfirmActivity.class);
        // Only the checked nota is passed on, as a JSON array holding its number.
        assertEquals("[{\"no_nota\":\"" + nota.get("nomor_nota") + "\"}]", toConfirm.getStringExtra("nota"));

        ConfirmActivity confirm = open(ConfirmActivity.class, toConfirm);
        fill(confirm, R.id.namaRekeningET, R.id.nomorRekeningET, R.id.bankET);
        ((EditText) confirm.findViewById(R.id.jumlahBayarET)).setText("640000");
        confirm.findViewById(R.id.konfirmasiTV).performClick();
        StandIn.idleUntil(confirm::isFinishing);

        JSONArray payments = list("payment_list.php", id).getJSONArray("payment");
        assertEquals(1, payments.length());
        JSONObject pay = payments.getJSONObject(0);
        assertEquals("0 640000 " + toConfirm.getStringExtra("nota"), pay.get("complete") + " " + pay.get("jumlah") + " " + pay.get("nota"));
        // After payment the nota leaves the nota list, while the payment keeps complete 0 until it
        // is received.
        assertEquals(0, list("nota_list.php", id).getJSONArray("nota").length());

        PaymentActivity payment = open(PaymentActivity.class, "payment", payments.toString());
        assertEquals("Status Pembayaran :\nPembayaran belum diterima", text(row(payment, R.id.paymentLV, 0), R.id.completeTV));
    }

    @Test
    public void eachScreenRefusesMissingInput() throws Exception {
        String id = user("checkout-checks@example.com", "P005", "52", "1");
        JSONObject orders = list("order_list.php", id);
        OrderActivity order = open(OrderActivity.class, "result", orders.toString(), "status", "2");
        // No row is checked, so the click must only show an alert.
        order.findViewById(R.id.jneTV).performClick();
        assertEquals("Mohon pilih order !", StandIn.alert());
        nothingStarted();

        // Sends a one-key body with an empty name and value; only the kota field of the reply is
        // used.
        String kota = post("jne_kota.php", "{'':''}").getString("kota");
        JNEActivity jne = open(JNEActivity.class, "kota", kota);
        assertEquals("Pilih ongkos kirim !", confirm(jne));
        nothingStarted();

        EkspedisiLainActivity eks = open(EkspedisiLainActivity.class, "total", "110000", "ongkir", "1000");
        refuses(eks, new int[] {R.id.namaPenerimaET, R.id.nomorPenerimaET, R.id.namaPengirimET, R.id.nomorPengirimET},
                "Masukan nama penerima !", "Masukan nomor penerima !", "Masukan nama pengirim !",
                "Masukan nomor pengirim !", "Masukan alamat pengiriman !");

        // Creates the nota directly on the server with an empty ongkir, so the nota screen can be
        // tested without going through the JNE path.
        post("submit_nota.php", "{'id_user':'" + id + "','nama_penerima':'a','nomor_penerima':'1','nama_pengirim':'b',"
                + "'nomor_pengirim':'2','alamat_pengiriman':'c','ongkir':'','total_bayar':'110000','total_harga':'110000',"
                + "'tipe':'JNE','order':[{'id':'" + orders.getJSONArray("order").getJSONObject(0).get("id") + "'}]}");
        NotaActivity nota = open(NotaActivity.class, "nota", list("nota_list.php", id).getString("nota"));
        assertEquals("Total Bayar : Rp 110,000.00", text(row(nota, R.id.notaLV, 0), R.id.totalBayarTV));
        assertEquals("Mohon pilih order !", confirm(nota));
        nothingStarted();

        ConfirmActivity confirm = open(ConfirmActivity.class, "nota", "[{\"no_nota\":\"NT999\"}]");
        refuses(confirm, new int[] {R.id.namaRekeningET, R.id.nomorRekeningET, R.id.bankET},
                "Masukan nama rekening !", "Masukan nomor rekening !", "Masukan bank !", "Masukan jumlah bayar !");
    }

    @Test
    public void paymentRowsShowTheirThreeStates() throws Exception {
        // User 1's payments are expected in this order: not received; received but not sent; sent
        // with a receipt number.
        PaymentActivity payment = open(PaymentActivity.class, "payment", list("payment_list.php", "1").getString("payment"));
        String[][] want = {
                {"Pembayaran belum diterima", "Belum dikirim", "No. Resi :\n -"},
                {"Pembayaran sudah diterima", "Belum dikirim", "No. Resi :\n -"},
                {"Pembayaran sudah diterima", "Sudah dikirim", "No. Resi : \nAGA1234567"}};
        for (int i = 0; i < 3; i++) {
            View row = row(payment, R.id.paymentLV, i);
            assertEquals("Status Pembayaran :\n" + want[i][0], text(row, R.id.completeTV));
            assertEquals("Status Pengiriman :\n" + want[i][1], text(row, R.id.shippedTV));
            assertEquals(want[i][2], text(row, R.id.resiTV));
            // Only the sent row shows the receipt image; the other rows hide it with GONE, not
            // INVISIBLE.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.resiIV).getVisibility());
        }
    }
}
