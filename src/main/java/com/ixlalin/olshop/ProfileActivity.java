/*
 * Shows a shop's contact and payment details, all of which arrive as string extras on the
 * launching Intent. onCreate reads each extra, binds the matching TextView from activity_profile
 * and copies the value in, so the screen only displays and never edits. onResume does nothing but
 * set the action bar title.
 */
package com.ixlalin.olshop;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class ProfileActivity extends AppCompatActivity {
    /**
     * Bound in onCreate with one view per shown value; the bank details come as two parallel
     * groups of three views, one group per bank slot.
     */
    TextView namaTV, alamatTV, telpTV, hpTV, pinTV, emailTV, bank1TV, bank2TV, bank1NameTV, bank2NameTV, bank1NumberTV, bank2NumberTV, newsTV,
            caraOrderTV, waTV, lineTV, igTV;
    /**
     * Copied straight from the extras, so a key the caller did not send leaves its field null, and
     * setText(null) shows an empty view instead of failing.
     */
    String nama, alamat, telp, hp, pin, email, bank1, bank2, news, cara_order, bank1numb, bank2numb, bank1name, bank2name, wa, line, ig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // The caller must use these exact keys; the bank detail keys differ from the field names,
        // e.g. "bank1_nama" fills bank1name and "bank2_nomor" fills bank2numb.
        Bundle extras = getIntent().getExtras();
        nama = extras.getString("nama");
        alamat = extras.getString("alamat");
        telp = extras.getString("telp");
        hp = extras.getString("hp");
        pin = extras.getString("pin");
        wa = extras.getString("wa");
        line = extras.getString("line");
        ig = extras.getString("ig");
        news = extras.getString("news");
        cara_order = extras.getString("cara_order");
        email = extras.getString("email");
        bank1 = extras.getString("bank1");
        bank2 = extras.getString("bank2");

        bank1name= extras.getString("bank1_nama");
        bank2name= extras.getString("bank2_nama");
        bank1numb= extras.getString("bank1_nomor");
        bank2numb= extras.getString("bank2_nomor");

        // The lookups work only after setContentView, since findViewById searches the layout that
        // call inflated.
        namaTV = (TextView) findViewById(R.id.namaTV);
        waTV = (TextView) findViewById(R.id.waTV);
        lineTV = (TextView) findViewById(R.id.lineTV);
        igTV = (TextView) findViewById(R.id.igTV);
        alamatTV = (TextView) findViewById(R.id.alamatTV);
        telpTV = (TextView) findViewById(R.id.telpTV);
        hpTV = (TextView) findViewById(R.id.hpTV);
        pinTV = (TextView) findViewById(R.id.pinTV);
        emailTV = (TextView) findViewById(R.id.emailTV);

        bank1TV = (TextView) findViewById(R.id.bank1TV);
        bank1NameTV = (TextView) findViewById(R.id.bank1NameTV);
        bank1NumberTV = (TextView) findViewById(R.id.bank1NumberTV);

        bank2TV = (TextView) findViewById(R.id.bank2TV);
        bank2NameTV = (TextView) findViewById(R.id.bank2NameTV);
        bank2NumberTV = (TextView) findViewById(R.id.bank2NumberTV);

        newsTV = (TextView) findViewById(R.id.newsTV);
        caraOrderTV = (TextView) findViewById(R.id.caraOrderTV);

        // Text is set only after every extra is read and every view is bound, so each setText
        // pairs one field with the view of the same meaning.
        namaTV.setText(nama);
        alamatTV.setText(alamat);
        telpTV.setText(telp);
        hpTV.setText(hp);
        waTV.setText(wa);
        lineTV.setText(line);
        igTV.setText(ig);
        pinTV.setText(pin);
        emailTV.setText(email);
        bank1TV.setText(bank1);
        bank1NameTV.setText(bank1name);
        bank1NumberTV.setText(bank1numb);

        bank2TV.setText(bank2);
        bank2NameTV.setText(bank2name);
        bank2NumberTV.setText(bank2numb);

        newsTV.setText(news);
        caraOrderTV.setText(cara_order);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the title in onResume reapplies it each time the screen comes back to the
        // foreground, not just when it is first created.
        getSupportActionBar().setTitle("Hubungi Kami");
    }
}
