/*
 * Asks the server for a QR code for the entered amount and shows it with the server's message.
 * generateQr clears the old image and text, then posts the URL with the login values and <Amount>
 * filled on a worker thread. A Handler on the UI thread reads Status and Message, and reads
 * Data.QrCode only when Status is "True". A non-empty QrCode is loaded by Glide from
 * Apputils.IMAGEDOWNLOAD_Url1 plus that path; every other outcome ends in a toast.
 */
package com.mobile.onepayexpress.activitynew;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;

import java.net.URLEncoder;

import org.json.JSONObject;

// BHIM UPI DYNAMIC QR CODE: a QR code from the server for paying the amount by any UPI app
public class GenerateQrCodeActivity extends Activity {
    private ImageView backarrow, iv_qr;
    private EditText edtlmamnt;
    private Button btn_generate;
    private TextView tv_message;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generateqr);
        backarrow = findViewById(R.id.backarrow);
        iv_qr = findViewById(R.id.iv_qr);
        edtlmamnt = findViewById(R.id.edtlmamnt);
        btn_generate = findViewById(R.id.btn_generate);
        tv_message = findViewById(R.id.tv_message);

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amount = edtlmamnt.getText().toString().trim();
                // Only emptiness is checked; the amount is sent as typed and the server's Message
                // reports a bad value.
                if (amount.length() <= 0) {
                    Toast.makeText(GenerateQrCodeActivity.this, "Invalid Amount.", Toast.LENGTH_SHORT).show();
                } else {
                    generateQr(AppUtilsCommon.withLogin(GenerateQrCodeActivity.this, Apputils.Generate_qr)
                            .replaceAll("<Amount>", URLEncoder.encode(amount)));
                }
            }
        });
    }

    private void generateQr(final String url) {
        dialog = AppUtilsCommon.showDialogProgressBarNew(GenerateQrCodeActivity.this);
        // The previous QR and message are cleared first, so a failed request never leaves an old
        // code on screen.
        iv_qr.setImageDrawable(null);
        tv_message.setText("");
        new Thread() {

            // Created while the Thread is built on the UI thread, so Glide and the views are used
            // there.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    dialog.dismiss();
                    String res = msg.getData().getString("text").trim();
                    if (res.equals("")) {
                        Toast.makeText(GenerateQrCodeActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // All three start empty. A reply that fails to parse, or a success without
                    // Data.QrCode, leaves qrcode "", and the message or exception text goes to a
                    // toast.
                    String status = "", message = "", qrcode = "";
                    try {
                        JSONObject json = new JSONObject(res);
                        status = json.getString("Status");
                        message = json.getString("Message");
                        if (status.equalsIgnoreCase("True")) {
                            qrcode = json.getJSONObject("Data").getString("QrCode");
                        }
                    } catch (Exception e) {
                        message = e.getMessage();
                    }
                    // The image is shown only when a path came back; a Status other than "True"
                    // skips reading Data, so qrcode stays "".
                    if (qrcode.length() > 0) {
                        tv_message.setText(message);
                        Glide.with(GenerateQrCodeActivity.this).load(Apputils.IMAGEDOWNLOAD_Url1 + qrcode).into(iv_qr);
                    } else {
                        Toast.makeText(GenerateQrCodeActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }
            };

            @Override
            public void run() {
                String text = "";
                try {
                    text = CustomHttpClient.executeHttpPost(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = Message.obtain();
                Bundle b = new Bundle();
                b.putString("text", text);
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
