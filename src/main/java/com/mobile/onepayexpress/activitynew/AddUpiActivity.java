/*
 * Lists, adds and deletes the user's UPI ids on the server, and shows the gateway's UPI id and QR
 * image that the starting screen passed in. Every request goes through callUpi, which posts on a
 * worker thread and hands the body to a Handler on the UI thread. The list flag decides whether
 * the body is read as the id list or as a Status/Message reply. A successful add or delete clears
 * the input and calls callUpi again to reload the list. upilist is kept in the same order as the
 * ListView's strings, so a tapped position finds its model.
 */
package com.mobile.onepayexpress.activitynew;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.model.UPIModel;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// DIRECT BHIM UPI: the user's own UPI ids, from which payments to the gateway's UPI id load the wallet
public class AddUpiActivity extends Activity {
    private ImageView backarrow, iv_qr;
    private TextView tv_upiid;
    private EditText et_upiid;
    private Button btn_addupi;
    private ListView ListViewupi;
    Dialog dialog;
    /**
     * Filled only from the list reply, in the same order as the strings given to the ListView's
     * adapter, so a row's position indexes the matching model and its DataId.
     */
    private List<UPIModel> upilist = new ArrayList<UPIModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addupi);
        backarrow = findViewById(R.id.backarrow);
        iv_qr = findViewById(R.id.iv_qr);
        tv_upiid = findViewById(R.id.tv_upiid);
        et_upiid = findViewById(R.id.et_upiid);
        btn_addupi = findViewById(R.id.btn_addupi);
        ListViewupi = findViewById(R.id.ListViewupi);

        // The UPI id and the QR image path arrive as the "upiid" and "url" extras; the image path
        // is appended to Apputils.IMAGEDOWNLOAD_Url1.
        tv_upiid.setText("Pay to : " + getIntent().getStringExtra("upiid"));
        Glide.with(this).load(Apputils.IMAGEDOWNLOAD_Url1 + getIntent().getStringExtra("url")).into(iv_qr);

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_addupi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String upiid = et_upiid.getText().toString().trim();
                // Only emptiness is checked after trimming; the server's Message reports any other
                // problem.
                if (upiid.length() <= 0) {
                    Toast.makeText(AddUpiActivity.this, "Invalid UPI Id.", Toast.LENGTH_SHORT).show();
                } else {
                    // The <Bank_Upi_Id> place in the URL gets the URL-encoded id; list is false,
                    // so the reply is read as Status and Message.
                    callUpi(AppUtilsCommon.withLogin(AddUpiActivity.this, Apputils.AddUPIUrl_url).replaceAll("<Bank_Upi_Id>", URLEncoder.encode(upiid)), false);
                }
            }
        });

        ListViewupi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final UPIModel model = upilist.get(position);
                new AlertDialog.Builder(AddUpiActivity.this)
                        .setMessage("Delete UPI Id " + model.getUpiId() + "?")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Deleting sends both the id and its DataId, taken from the list
                                // reply.
                                callUpi(AppUtilsCommon.withLogin(AddUpiActivity.this, Apputils.DeleteUPIUrl_url).replaceAll("<Bank_Upi_Id>", URLEncoder.encode(model.getUpiId()))
                                        .replaceAll("<DataId>", URLEncoder.encode(model.getDataId())), false);
                            }
                        })
                        .setNegativeButton("NO", null)
                        .show();
            }
        });

        // Loads the saved ids as soon as the screen opens.
        callUpi(AppUtilsCommon.withLogin(AddUpiActivity.this, Apputils.GetUrl_url), true);
    }

    // list: the reply is the list of UPI ids; otherwise Status and Message of an add or delete, then the list again
    private void callUpi(final String url, final boolean list) {
        dialog = AppUtilsCommon.showDialogProgressBarNew(AddUpiActivity.this);
        new Thread() {

            // A field of the anonymous Thread, so it is created on the UI thread that calls
            // callUpi; handleMessage therefore runs there and may touch views.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    dialog.dismiss();
                    // run() leaves the text empty when the request throws, so "" means the request
                    // failed.
                    String res = msg.getData().getString("text").trim();
                    if (res.equals("")) {
                        Toast.makeText(AddUpiActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                    } else if (list) {
                        // Cleared before parsing, so a reply that fails to parse leaves only the
                        // rows read before the error; the adapter is set even then, replacing the
                        // old list.
                        upilist.clear();
                        List<String> names = new ArrayList<String>();
                        try {
                            JSONArray array = new JSONArray(res);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                UPIModel model = new UPIModel();
                                model.setDataId(json.getString("DataId"));
                                model.setUpiId(json.getString("Bank_Upi_Id"));
                                upilist.add(model);
                                names.add(model.getUpiId());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ListViewupi.setAdapter(new ArrayAdapter<String>(AddUpiActivity.this, android.R.layout.simple_list_item_1, names));
                    } else {
                        // If the reply is not the expected JSON, status stays "" and the
                        // exception's message is shown, so the list is not reloaded.
                        String status = "", message = "";
                        try {
                            JSONObject json = new JSONObject(res);
                            status = json.getString("Status");
                            message = json.getString("Message");
                        } catch (Exception e) {
                            message = e.getMessage();
                        }
                        Toast.makeText(AddUpiActivity.this, message, Toast.LENGTH_LONG).show();
                        // "True" in any letter case counts as success: the input is emptied and
                        // the list is fetched again, which opens a new progress dialog.
                        if (status.equalsIgnoreCase("True")) {
                            et_upiid.setText("");
                            callUpi(AppUtilsCommon.withLogin(AddUpiActivity.this, Apputils.GetUrl_url), true);
                        }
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
