/*
 * Loads the wallet balance on open and lets the user post a transfer by mobile number and amount.
 * Both requests go through call(). It shows a progress dialog, runs the POST on a new thread and
 * passes the text to a Handler built along with that thread object. Every transfer reply (what 2)
 * is followed by a new balance request, so the balance shown is updated after each attempt.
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

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

// Sends wallet balance to another retailer's wallet
public class SendMoneyActivity extends Activity {
    private ImageView backarrow;
    private TextView txtbalancelm;
    private EditText et_mobile, edtlmamnt;
    private Button btn_submit;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendmoney);
        backarrow = findViewById(R.id.backarrow);
        txtbalancelm = findViewById(R.id.txtbalancelm);
        et_mobile = findViewById(R.id.et_mobile);
        edtlmamnt = findViewById(R.id.edtlmamnt);
        btn_submit = findViewById(R.id.btn_submit);

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = et_mobile.getText().toString().trim();
                String amount = edtlmamnt.getText().toString().trim();
                // Mobile must be exactly 10 characters after trimming, and the amount only needs
                // to be non-empty; it is not checked for being a number here.
                if (mobile.length() != 10) {
                    Toast.makeText(SendMoneyActivity.this, "Invalid Mobile Number.", Toast.LENGTH_SHORT).show();
                } else if (amount.length() <= 0) {
                    Toast.makeText(SendMoneyActivity.this, "Invalid Amount.", Toast.LENGTH_SHORT).show();
                } else {
                    // The transfer id is the saved user name followed by the 14-digit
                    // yyyyMMddHHmmss time, so user "abc" sending at 14:05:09 gets an id that
                    // starts with "abc" and ends with "140509".
                    String transId = PrefManager.getPref(SendMoneyActivity.this, PrefManager.PREF_USERNAME)
                            + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
                    // withLogin is applied to the template first, and the transfer placeholders
                    // are filled in afterwards, each URL-encoded.
                    call(AppUtilsCommon.withLogin(SendMoneyActivity.this, Apputils.Send_Money_url).replaceAll("<TransId>", URLEncoder.encode(transId))
                            .replaceAll("<Amount>", URLEncoder.encode(amount))
                            .replaceAll("<TransferTo>", URLEncoder.encode(mobile)), 2);
                }
            }
        });

        // The first balance load, answered as what 1.
        call(AppUtilsCommon.withLogin(SendMoneyActivity.this, Apputils.Balance_Url), 1);
    }

    // what 1: the balance (Data.Balance); what 2: the transfer's Status and Message, then the balance again
    private void call(final String url, final int what) {
        // Shared with the handler, which dismisses whichever dialog this field holds when a reply
        // arrives.
        dialog = AppUtilsCommon.showDialogProgressBarNew(SendMoneyActivity.this);
        new Thread() {

            // Initialised when the Thread object is constructed in call(), on the main thread, so
            // handleMessage runs there even though run() does not.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    dialog.dismiss();
                    // run() always puts a string, which is empty if the POST threw, so empty means
                    // no reply.
                    String res = msg.getData().getString("text").trim();
                    if (res.equals("")) {
                        Toast.makeText(SendMoneyActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // status defaults to "" so any parse failure counts as not successful, and
                    // message then holds the exception text.
                    String status = "", message = "";
                    try {
                        JSONObject json = new JSONObject(res);
                        status = json.getString("Status");
                        message = json.getString("Message");
                        // The balance is only updated from a True what-1 reply, and a failed
                        // balance reply leaves the old text with no message.
                        if (msg.what == 1 && status.equalsIgnoreCase("True")) {
                            txtbalancelm.setText(json.getJSONObject("Data").getString("Balance"));
                        }
                    } catch (Exception e) {
                        message = e.getMessage();
                    }
                    // Only transfer replies are toasted. A successful one also clears both inputs
                    // so the same transfer is not sent again by a second tap.
                    if (msg.what == 2) {
                        Toast.makeText(SendMoneyActivity.this, message, Toast.LENGTH_LONG).show();
                        if (status.equalsIgnoreCase("True")) {
                            et_mobile.setText("");
                            edtlmamnt.setText("");
                        }
                        // Asks for the balance again after every transfer reply, whether it
                        // succeeded or not.
                        call(AppUtilsCommon.withLogin(SendMoneyActivity.this, Apputils.Balance_Url), 1);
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
                msg.what = what;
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
