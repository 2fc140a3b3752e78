/*
 * Turns the recharge details passed as intent extras into a multi-line receipt text. When Share is
 * tapped, it draws the receipt view into a PNG in the cache directory and offers it through a
 * share chooser. onCreate only reads the extras and wires the buttons. share() draws, writes and
 * sends in that order, and it stops with a toast if the file cannot be written.
 */
package com.mobile.onepayexpress.activitynew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.onepayexpress.R;

import java.io.File;
import java.io.FileOutputStream;

// The receipt of one recharge, built from the extras TransactionAdapter puts; Share sends it as an image
// named by the extra imageurl (the recharge's Id + ".png")
public class SlipActivityRechargeReport extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slip);
        // the app shares files by file:// Uri, as NewUPIATMActivity does
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent in = getIntent();
        // Read into locals because both are cut down for the Date and Time lines below.
        String pdate = in.getStringExtra("pdate"), ptime = in.getStringExtra("ptime");
        // Concatenation prints a missing extra as "null". Date keeps the part before the first
        // space, and Time keeps everything after it, so "<date> 10:15:30 AM" gives Time "10:15:30
        // AM". With no space, indexOf is -1 and the whole text is kept.
        String slip = "Operator : " + in.getStringExtra("operatorname") + " (" + in.getStringExtra("typerecharge") + ")"
                + "\nMobile No : " + in.getStringExtra("RechargeMobileNo")
                + "\nAmount : Rs " + in.getStringExtra("amount")
                + "\nStatus : " + in.getStringExtra("txStatus")
                + "\nTransaction ID : " + in.getStringExtra("txid")
                + "\nLive ID : " + in.getStringExtra("liveId")
                // TransactionAdapter puts the full date-time in both
                + "\nDate : " + pdate.split(" ")[0]
                + "\nTime : " + ptime.substring(ptime.indexOf(' ') + 1);
        ((TextView) findViewById(R.id.textslip)).setText(slip);
        findViewById(R.id.backarrow).setOnClickListener(v -> finish());
        // The imageurl extra is read when Share is tapped and becomes the file name.
        findViewById(R.id.btnshare).setOnClickListener(v -> share(in.getStringExtra("imageurl")));
    }

    private void share(String imageurl) {
        View slip = findViewById(R.id.slip);
        // At least 1x1 pixels, because createBitmap throws on a zero width or height, which the
        // view has before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(slip.getWidth(), 1), Math.max(slip.getHeight(), 1), Bitmap.Config.ARGB_8888);
        slip.draw(new Canvas(bitmap));
        // Falls back to the internal cache when getExternalCacheDir() returns null, as it does
        // when external storage is unavailable.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // The same recharge always maps to the same name, so sharing it again overwrites the
        // earlier file.
        File f = new File(dir, imageurl);
        try (FileOutputStream fo = new FileOutputStream(f)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
        } catch (Exception e) {
            // Returns before building the intent, so a file that failed to write is never offered.
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
        startActivity(Intent.createChooser(share, "Share Receipt"));
    }
}
