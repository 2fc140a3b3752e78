/*
 * Lists shopping items from the server and places an order for a tapped item. getItems and
 * doShopping both go through post, which runs the request on a worker thread and sends the body to
 * the Handler that each caller built on the UI thread. Both handlers dismiss the progressDialog
 * that post opened. Tapping a row opens a dialog for quantity, customer mobile and remark. A
 * successful order closes that dialog, and every result is shown in a KAlertDialog.
 */
package com.mobile.onepayexpress.activitynew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.kinda.alert.KAlertDialog;
import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfferActivity extends Activity {
    private ListView ListViewlast;
    private ImageView backarrow;
    private Dialog progressDialog;
    /**
     * Item objects from the last list reply; the row click handler passes the tapped position's
     * object to the order dialog.
     */
    private List<JSONObject> itemlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        backarrow = findViewById(R.id.backarrow);
        ListViewlast = findViewById(R.id.ListViewlast);

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListViewlast.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openOrderDialog(itemlist.get(position));
            }
        });

        // Without a network the items are never requested and the list stays empty.
        if (!Apputils.isNetworkAvailable(OfferActivity.this)) {
            Toast.makeText(OfferActivity.this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            getItems();
        }
    }

    // Runs the POST on a thread and hands the body (or "" on failure) to the handler as "text"
    private void post(final String url, final Handler handler) {
        // Opened here and dismissed by the caller's handler, which reads this field after post has
        // set it.
        progressDialog = AppUtilsCommon.showDialogProgressBarNew(this);
        new Thread() {
            public void run() {
                String text = "";
                try {
                    text = CustomHttpClient.executeHttpPost(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message message = Message.obtain();
                message.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("text", text);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }.start();
    }

    private void getItems() {
        // The Handler is built here on the UI thread, so handleMessage runs there.
        post(AppUtilsCommon.withLogin(OfferActivity.this, Apputils.Shopping_Item_List_Url), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Cleared before parsing, so a failed request shows an empty list and a bad reply
                // keeps only the rows read before the error.
                itemlist.clear();
                progressDialog.dismiss();
                String text = msg.getData().getString("text").trim();
                if (!text.equals("")) {
                    try {
                        JSONArray json1 = new JSONArray(text);
                        for (int i = 0; i < json1.length(); i++) {
                            itemlist.add(json1.getJSONObject(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(OfferActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                }
                // A new adapter over the same itemlist is set on each load.
                ItemAdapter adapter = new ItemAdapter(OfferActivity.this, itemlist);
                ListViewlast.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void openOrderDialog(final JSONObject item) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_shopping);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView title = dialog.findViewById(R.id.textViewtitle1);
        // optString gives "" for a missing key instead of throwing, so the dialog and the rows
        // still open when an item lacks a field.
        title.setText(item.optString("ItemName") + "  Rs " + item.optString("Price"));
        final EditText edtQty = dialog.findViewById(R.id.edtQty);
        final EditText edtMobile = dialog.findViewById(R.id.edtMobile);
        final EditText edtRemark = dialog.findViewById(R.id.edtRemark);

        Button btnsmssend = dialog.findViewById(R.id.btnsmssend);
        btnsmssend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String qty = edtQty.getText().toString().trim();
                String mobile = edtMobile.getText().toString().trim();
                // A quantity that is empty or all zeros, such as "0" or "000", is refused; other
                // text is sent as typed. The mobile number must be 10 characters after trimming.
                if (qty.length() == 0 || qty.matches("0+")) {
                    Toast.makeText(OfferActivity.this, "Enter Quantity.", Toast.LENGTH_SHORT).show();
                } else if (mobile.length() != 10) {
                    Toast.makeText(OfferActivity.this, "Invalid Mobile Number.", Toast.LENGTH_SHORT).show();
                } else {
                    // Each place in the URL template gets its URL-encoded value; the remark may be
                    // empty.
                    String url = AppUtilsCommon.withLogin(OfferActivity.this, Apputils.DoShopping_Url)
                            .replaceAll("<ItemId>", URLEncoder.encode(item.optString("ItemId")))
                            .replaceAll("<Qty>", URLEncoder.encode(qty))
                            .replaceAll("<Remark>", URLEncoder.encode(edtRemark.getText().toString().trim()))
                            .replaceAll("<Customer_MobileNo>", URLEncoder.encode(mobile));
                    // The order dialog is passed along so it is closed only after the server
                    // accepts the order.
                    doShopping(url, dialog);
                }
            }
        });
        Button btnsmscancel = dialog.findViewById(R.id.btnsmscancel);
        btnsmscancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void doShopping(String url, final Dialog orderDialog) {
        post(url, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressDialog.dismiss();
                String text = msg.getData().getString("text").trim();
                if (text.equals("")) {
                    Toast.makeText(OfferActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both stay empty if the reply is not the expected JSON, which gives "Order
                // Failed" with the exception's message.
                String Status = "", Message = "";
                try {
                    JSONObject object = new JSONObject(text);
                    Status = object.getString("Status");
                    Message = object.getString("Message");
                } catch (Exception e) {
                    Message = e.getMessage();
                }
                // On failure the order dialog stays open with its entries, so the user can change
                // them and send again.
                if (Status.equalsIgnoreCase("True")) {
                    orderDialog.dismiss();
                }
                new KAlertDialog(OfferActivity.this)
                        .setTitleText(Status.equalsIgnoreCase("True") ? "Order Placed" : "Order Failed")
                        .setContentText(Message)
                        .show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Draws one item per row from the list it was given, which is itemlist itself.
     */
    public class ItemAdapter extends BaseAdapter {
        private Context context;
        private List<JSONObject> lastlist2;
        private LayoutInflater inflater;

        public ItemAdapter(Context context, List<JSONObject> records) {
            this.context = context;
            this.lastlist2 = records;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.shoppingitemrow, parent, false);
            }
            JSONObject item = lastlist2.get(position);
            ((TextView) convertView.findViewById(R.id.textName)).setText(item.optString("ItemName"));
            ((TextView) convertView.findViewById(R.id.textPrice)).setText("Rs " + item.optString("Price"));
            ((TextView) convertView.findViewById(R.id.textDesc)).setText(item.optString("Description"));
            // The item's Image value is appended to a fixed base address to form the picture's
            // URL.
            Picasso.with(context).load("https://admin.rechargeportal.example/Admin" + item.optString("Image"))
                    .into((ImageView) convertView.findViewById(R.id.itemImage));
            return convertView;
        }

        @Override
        public int getCount() {
            return lastlist2.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
