/*
 * Fetches the user's referral code from the server when the screen opens, shows it, and lets the
 * user copy it or share it as a Firebase short dynamic link. onCreate wires the views, then runs
 * GetRefferCode. That AsyncTask fills a URL template with the stored login values and device id,
 * POSTs it, and on the main thread writes the returned Pin into tvcode, or "-" on failure. The
 * copy and share actions both read tvcode and act only when its text is longer than three
 * characters, so the "-" placeholder is never copied or shared.
 */
package com.mobile.onepayexpress.activitynew;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ReferandEarnActivity extends Activity {
    private ImageView backarrow;
    private Button shareBtn;
    private TextView tvlink;
    private TextView tvcode;
    private TextView tvcopy;
    private TextView text_m;

    private Uri mInvitationUrl;

    private String TAG = "ReferandEarnActivity";
    /**
     * Created in onPreExecute and dismissed in onPostExecute of GetRefferCode.
     */
    Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reffer);
        backarrow = (ImageView) findViewById(R.id.backarrow);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        initComponent();
        // Started after initComponent so that tvcode and text_m exist before onPostExecute writes
        // to them.
        GetRefferCode getRefferCode = new GetRefferCode();
        getRefferCode.execute();
    }

    /**
     * Sends the given text through an ACTION_SEND chooser of text/plain apps. createlink builds
     * its own identical intent rather than calling this.
     */
    public void shareLink(String shorLink) {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shorLink);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);

    }

    public void createlink(final String couponcode) {
        Log.e("main", "create link ");
        String link = "https://invite.rechargeportal.example/?" + "link=https://www.rechargeportal.example/" + couponcode + "&apn=" + getPackageName();

        // st, sd and si are the Dynamic Links social-preview title, description and image
        // parameters, appended after the long link's base parameters.
        String ofter = "&st=" + "SAMPLE WALLET Recharge/Electricity" + "&sd=" + "ALL Mobile & DTH " + "&si=" + "http://rechargeportal.example/img/logo.dbd3095a.png";

        FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLongLink(Uri.parse(link + ofter))
                .buildShortDynamicLink()
                .addOnCompleteListener(ReferandEarnActivity.this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            // Short link created
                            Uri shortLink = task.getResult().getShortLink();
                            // The preview link is only logged; only the short link is shared.
                            Uri flowchartLink = task.getResult().getPreviewLink();
                            Log.e("main ", "short link " + shortLink.toString());
                            Log.e("main ", "flowchartLink link " + flowchartLink.toString());

                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shortLink.toString());
                            shareIntent.setType("text/plain");
                            startActivity(shareIntent);


                        } else {
                            // Error
                            Log.e("main", " error " + task.getException());
                        }
                    }
                });
    }

    private void initComponent() {
        shareBtn = (Button) findViewById(R.id.shareBtn);
        tvlink = (TextView) findViewById(R.id.tvlink);
        tvcode = (TextView) findViewById(R.id.tvcode);
        tvcopy = (TextView) findViewById(R.id.tvcopy);
        text_m = (TextView) findViewById(R.id.text_m);

        tvcopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A real code must be longer than three characters. The "-" placeholder or empty
                // text shows a toast instead of copying.
                if (tvcode.getText().length() > 3)
                    setClipboard(ReferandEarnActivity.this, tvcode.getText().toString());
                else
                    Toast.makeText(ReferandEarnActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        });


        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String couponcode = tvcode.getText().toString();
                // With the same three-character guard, a tap before the code has loaded, or after
                // a failure, does nothing.
                if (couponcode.length() > 3) {

                    createlink(couponcode);
                }
            }
        });
    }

    private void setClipboard(Context context, String text) {
        // Below Honeycomb, the older android.text.ClipboardManager is used. From Honeycomb on, a
        // plain-text ClipData labelled "Copied Code" is set on the android.content clipboard.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
            Toast.makeText(context, "Copied Code", Toast.LENGTH_SHORT).show();
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData
                    .newPlainText("Copied Code", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Copied Code", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Loads the referral code. The network call runs in doInBackground, and the dialog and view
     * updates run on the main thread before and after it.
     */
    public class GetRefferCode extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            Log.e(TAG, "onPreExecute  ");
            progressDialog = AppUtilsCommon.showDialogProgressBarNew(ReferandEarnActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {
            String urlString = Apputils.Generate_refferal_code;
            // Replaces <mob>, <pass> and <imei> in the template. Only the password is URL-encoded
            // before insertion.
            urlString = urlString.replace("<mob>", PrefManager.getPref(ReferandEarnActivity.this, PrefManager.PREF_USERNAME)).
                    replace("<pass>", URLEncoder.encode(PrefManager.getPref(ReferandEarnActivity.this, PrefManager.PREF_PASSWORD))).
                    replace("<imei>", AppUtilsCommon.getIMEI(ReferandEarnActivity.this));

            String responseString = "";
            try {
                // Any exception turns the result into "", which onPostExecute treats as a failure.
                responseString = CustomHttpClient.executeHttpPost(urlString).toString();
                System.out.println("balance=" + responseString);
            } catch (Exception s) {
                s.printStackTrace();
                responseString = "";
            }
            return responseString;
        }

        protected void onPostExecute(String result) {
            // Dismissed first so that every outcome below closes the dialog.
            progressDialog.dismiss();
            // These defaults mean an empty result skips parsing and falls into the "-" branch.
            String status = "false", ms = "", code = "";
            try {
                if (result != null && !result.equals("")) {

                    // Expects an object with Status, Message and Data.Pin. A missing key throws
                    // and ends in the catch, which also shows "-".
                    JSONObject jsuonObject = new JSONObject(result.trim());
                    status = jsuonObject.getString("Status");
                    ms = jsuonObject.getString("Message");
                    JSONObject Object = jsuonObject.getJSONObject("Data");
                    code = Object.getString("Pin");

                }
                // Status is compared with "True" ignoring case; only then are the code and server
                // message shown.
                if (status.equalsIgnoreCase("True")) {
                    tvcode.setText(code);
                    text_m.setText(ms);
                } else {

                    tvcode.setText("-");
                }
            } catch (Exception e) {
                e.printStackTrace();
                tvcode.setText("-");
            }
        }

    }

}
