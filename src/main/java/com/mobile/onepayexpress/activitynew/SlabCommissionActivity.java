/*
 * Fetches the commission slabs for the logged-in user and lists each one as service name, amount
 * range and percentage. getSlabList() shows a progress dialog and posts the withLogin URL on a
 * background thread. It then hands the text to a Handler built with the thread object on the main
 * thread, which refills slablist and sets a new SlabAdapter over it. The adapter holds the same
 * list object as the activity.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;
import com.mobile.onepayexpress.util.NetworkCheck;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SlabCommissionActivity extends Activity {

    private ListView ListViewlast;
    /**
     * Owned by the activity and passed by reference to SlabAdapter; it is cleared and refilled on
     * every reply.
     */
    private List<JSONObject> slablist = new ArrayList<JSONObject>();
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slabcommission);

        ListViewlast = (ListView) findViewById(R.id.ListViewlast);
        ((ImageView) findViewById(R.id.backarrow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With no network, the NetworkCheck dialog is shown, but the request below is still made.
        if (!Apputils.isNetworkAvailable(this)) {
            NetworkCheck.onCreateDialog(this);
        }
        getSlabList();
    }

    private void getSlabList() {
        final String url = AppUtilsCommon.withLogin(this, Apputils.GetSlabCommision_url);

        progressDialog = AppUtilsCommon.showDialogProgressBarNew(this);

        new Thread() {

            // Built as the Thread object is constructed in getSlabList(), on the main thread, so
            // it may update the list view.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Cleared before parsing, so a failed or empty reply shows an empty list
                    // instead of old rows.
                    slablist.clear();
                    progressDialog.dismiss();
                    String response = msg.getData().getString("text").trim();
                    if (!response.equals("")) {
                        try {
                            // A parse error ends the loop silently and keeps the slabs read before
                            // it.
                            JSONArray ja = new JSONArray(response);
                            for (int i = 0; i < ja.length(); i++) {
                                slablist.add(ja.getJSONObject(i));
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        Toast.makeText(SlabCommissionActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                    }
                    // The adapter is set on every path, so the list always reflects this reply.
                    ListViewlast.setAdapter(new SlabAdapter(SlabCommissionActivity.this, slablist));
                }
            };

            @Override
            public void run() {
                String response = "";
                try {
                    response = CustomHttpClient.executeHttpPost(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message message = Message.obtain();
                Bundle b = new Bundle();
                b.putString("text", response);
                message.setData(b);
                grpmessageHandler2.sendMessage(message);
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Binds each slab JSONObject to one commrownew row, reading the list it was given at each
     * call.
     */
    public class SlabAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<JSONObject> slabs;

        public SlabAdapter(Context context, List<JSONObject> slabs) {
            this.slabs = slabs;
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return slabs.size();
        }

        public Object getItem(int position) {
            // Returns the position itself, not the slab object.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when none is passed in, and all three
            // texts are set each time so no old text remains.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.commrownew, parent, false);
            }
            // optString gives "" for a missing key, so a slab with FromAmount 100 and no ToAmount
            // shows "Rs 100 - ".
            JSONObject slab = slabs.get(position);
            ((TextView) convertView.findViewById(R.id.textsrnm)).setText(slab.optString("ServiceName"));
            ((TextView) convertView.findViewById(R.id.textcomm)).setText("Rs " + slab.optString("FromAmount") + " - " + slab.optString("ToAmount"));
            ((TextView) convertView.findViewById(R.id.textsurchg)).setText(slab.optString("Commission") + " %");
            return convertView;
        }
    }
}
