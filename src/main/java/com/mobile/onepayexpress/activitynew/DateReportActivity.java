/*
 * Runs the shared report screen: it requests the report with empty dates when it opens and on
 * Clear, and with the two picked dates on Submit. getReport fills the subclass's url() with the
 * login values and the dates, then posts it on a worker thread. A Handler on the UI thread parses
 * the reply, a JSON array, into lastlist. TansAdapter hands each row's JSONObject to the
 * subclass's bind, so a subclass supplies only the title, the URL and the row filling.
 */
package com.mobile.onepayexpress.activitynew;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.util.AppUtilsCommon;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The dated report screens of the Report tab, as LasttxnActivity and CommissionActivity do theirs:
// from/to date pickers (yyyy-MM-dd), Submit, Clear, a ListView of the server's rows
public abstract class DateReportActivity extends Activity {

    private EditText edtStartDT, edtEndDT;
    private ListView ListViewlast;
    private Dialog progressDialog;
    /**
     * Rows of the last reply, read by TansAdapter and replaced by each reply handler, both on the
     * UI thread.
     */
    private List<JSONObject> lastlist = new ArrayList<>();

    // the screen's title and its Apputils URL (the <mob>, <pass>, <imei>, <stdt>, <eddt> places are filled here)
    protected abstract String title();

    protected abstract String url();

    // fills a report_row view with one row of the reply
    protected abstract void bind(View row, JSONObject jo) throws JSONException;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datereport);
        ((TextView) findViewById(R.id.title)).setText(title());
        edtStartDT = findViewById(R.id.edtStartDT);
        edtEndDT = findViewById(R.id.edtEndDT);
        ListViewlast = findViewById(R.id.ListViewlast);

        edtStartDT.setOnClickListener(v -> pickDate(edtStartDT));
        edtEndDT.setOnClickListener(v -> pickDate(edtEndDT));
        findViewById(R.id.btnClear).setOnClickListener(v -> {
            edtStartDT.setText("");
            edtEndDT.setText("");
            // Clearing reloads with empty dates, the same request as the first one in onCreate.
            getReport("", "");
        });
        findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            String startDate = edtStartDT.getText().toString().trim();
            String endDate = edtEndDT.getText().toString().trim();
            // Both dates must be complete yyyy-MM-dd values
            if (startDate.length() > 9 && endDate.length() > 9) {
                getReport(startDate, endDate);
            } else {
                Toast.makeText(this, "Select Proper Date.", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.backarrow).setOnClickListener(v -> finish());
        getReport("", "");
    }

    private void pickDate(EditText field) {
        Calendar c = Calendar.getInstance();
        // The picker opens on today. month + 1 turns Calendar's zero-based month into 1-12, and
        // %02d pads, so month index 2 becomes "03". The picked text is therefore always 10
        // characters and passes Submit's length check.
        new DatePickerDialog(this, (DatePicker view, int year, int month, int day) ->
                field.setText(String.format("%d-%02d-%02d", year, month + 1, day)),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void getReport(String startDate, String endDate) {
        // The subclass's URL template gets the login values from withLogin, then the URL-encoded
        // dates in its <stdt> and <eddt> places.
        String urllogin = AppUtilsCommon.withLogin(this, url()).replaceAll("<stdt>", URLEncoder.encode(startDate))
                .replaceAll("<eddt>", URLEncoder.encode(endDate));
        progressDialog = AppUtilsCommon.showDialogProgressBarNew(this);

        new Thread() {
            public void run() {
                Message message = Message.obtain();
                String text = "";
                try {
                    text = CustomHttpClient.executeHttpPost(urllogin);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                bundle.putString("text", text);
                message.setData(bundle);
                grpmessageHandler2.sendMessage(message);
            }

            // A field of the anonymous Thread, so it is created on the UI thread that calls
            // getReport, and its handleMessage runs there.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Old rows are dropped first, so a failed or unparsable reply leaves the list
                    // empty or holding only the rows read before the error.
                    lastlist.clear();
                    progressDialog.dismiss();
                    String text = msg.getData().getString("text").trim();
                    if (text.equals("")) {
                        Toast.makeText(DateReportActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // The reply must be a JSON array of objects, each passed whole to
                            // bind.
                            JSONArray json1 = new JSONArray(text);
                            for (int i = 0; i < json1.length(); i++) {
                                lastlist.add(json1.getJSONObject(i));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (lastlist.isEmpty()) {
                            Toast.makeText(DateReportActivity.this, "No Data Available..!!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // A new adapter is set on every reply, so the ListView always shows the
                    // current lastlist.
                    ListViewlast.setAdapter(new TansAdapter());
                }
            };
        }.start();
    }

    // "/Date(millis)/" as the portal sends dates, shown as yyyy/MM/dd HH:mm:ss
    protected static String date(String netDate) {
        // Takes the digits between the last "(" and ")" as milliseconds, so "/Date(1000)/" gives
        // 1000 ms; the result is formatted in the device's default time zone.
        String time = netDate.substring(netDate.lastIndexOf("(") + 1, netDate.lastIndexOf(")"));
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(Long.parseLong(time)));
    }

    protected static void text(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public class TansAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lastlist.size();
        }

        @Override
        public Object getItem(int position) {
            return lastlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so bind must set every view it touches each time, not only on new
            // rows.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.report_row, parent, false);
            }
            // bind throws when a row lacks a key; the error is printed and the row is still
            // returned.
            try {
                bind(convertView, lastlist.get(position));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
}
