/*
 * Fetches per-service commission and surcharge rows for the logged-in user and shows them in a
 * list. On creation the activity wires its views, shows a dialog if there is no network, sets both
 * date pickers to today and runs a first load through getLast5Trans. Clear reloads the same way,
 * and Submit reloads only after both date fields hold picker-formatted text. Each load fills a URL
 * template with the stored credentials, the device IMEI and the user type, posts it on a worker
 * thread, and passes the raw response to a main-thread Handler. That Handler parses a JSON array
 * into ModelSerComm items in the shared lastlist and binds a new TansAdapter to the list view.
 */
package com.mobile.onepayexpress.activitynew;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.model.ModelSerComm;
import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;
import com.mobile.onepayexpress.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCommissionActivity extends Activity {

    /**
     * The two date fields are filled only by the picker listeners, as four-digit year, dash,
     * two-digit month, dash, two-digit day, and are emptied by Clear.
     */
    private EditText edtStartDT, edtEndDT;
    private Button btnSubmit, btnClear;
    private ImageView backarrow;

    /**
     * Last picked positions for each picker: the month is zero-based as DatePicker reports it, and
     * the day is one-based. The listeners update them so each dialog reopens on the last chosen
     * day.
     */
    private int mYear1, mMonth1, mDay1;
    private int mYear2, mMonth2, mDay2;
    /**
     * Zero-padded day strings, indexed by day minus one, so day 7 reads arrDay[6], which is "07".
     */
    private String[] arrDay = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
            "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
    /**
     * Zero-padded month strings, indexed directly by the zero-based month, so month 0 gives "01"
     * and month 11 gives "12".
     */
    private String[] arrMonth = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};

    /**
     * Shared by both load paths: each load replaces it with a new dialog, and the handler
     * dismisses whichever one is current when its message arrives.
     */
    private Dialog progressDialog;
    private ListView ListViewlast;
    /**
     * The one list instance that both handlers clear and refill and that each new TansAdapter
     * wraps, so every row shown comes from the latest response.
     */
    private List<ModelSerComm> lastlist = new ArrayList<ModelSerComm>();

    private final String[] allProviderArray = {"Vodafone", "Idea", "Airtel", "Reliance", "Aircel", "Docomo", "BSNL",
            "MTS", "Telenor", "TataIndicom", "RelianceJio", "MTNL", "AirtelDTH", "DishTV", "RelianceBigTv", "SunTV",
            "TataSky", "VideoconD2H", "All"};

    private final Integer[] allProviderArrayImages = {R.drawable.vodafon_rgh, R.drawable.idea_logo, R.drawable.airtel_rgh,
            R.drawable.reliancegsm_rgh, R.drawable.aircel_rgh, R.drawable.tatadocomo_rgh, R.drawable.bsnl_rgh, R.drawable.mts_india,
            R.drawable.telenor, R.drawable.tataindicom_logo, R.drawable.rel_jio, R.drawable.mtnl_logo,
            R.drawable.airtel_dth, R.drawable.dishtv_dth, R.drawable.bigtv_dth, R.drawable.sun_dth, R.drawable.tatasky_dth,

            R.drawable.videocon_dth, R.drawable.vodafon_rgh};


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission1);

        backarrow = (ImageView) findViewById(R.id.backarrow);
        btnClear = (Button) findViewById(R.id.btnClear);

        edtStartDT = (EditText) findViewById(R.id.edtStartDT);
        edtEndDT = (EditText) findViewById(R.id.edtEndDT);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        ListViewlast = (ListView) findViewById(R.id.ListViewlast);

        // Lifts all StrictMode thread-policy checks for the main thread on API levels above 9.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // An offline state only opens the NetworkCheck dialog; setup goes on, and the initial load
        // at the end of onCreate still runs.
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();
        if (!isConnected) {
            NetworkCheck.onCreateDialog(MyCommissionActivity.this);
        }


        edtStartDT.setText("");
        edtEndDT.setText("");
        // Both pickers start on the current day from the default-locale calendar, so the first
        // dialog opens on today until a day is picked.
        final Calendar c = Calendar.getInstance();
        mYear1 = c.get(Calendar.YEAR);
        mMonth1 = c.get(Calendar.MONTH);
        mDay1 = c.get(Calendar.DAY_OF_MONTH);

        mYear2 = c.get(Calendar.YEAR);
        mMonth2 = c.get(Calendar.MONTH);
        mDay2 = c.get(Calendar.DAY_OF_MONTH);

        edtStartDT.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            public void onClick(View v) {

                // Opens on the last picked start day, or today before any pick, and reports the
                // choice to datePickerListener1.
                new DatePickerDialog(MyCommissionActivity.this, datePickerListener1, mYear1, mMonth1, mDay1).show();
            }
        });

        edtEndDT.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            public void onClick(View v) {

                new DatePickerDialog(MyCommissionActivity.this, datePickerListener2, mYear2, mMonth2, mDay2).show();
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Emptying both fields and calling getLast5Trans returns the list to the load with
                // no date checks.
                edtStartDT.setText("");
                edtEndDT.setText("");

                getLast5Trans();

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String startDate = edtStartDT.getText().toString().trim();
                String endDate = edtEndDT.getText().toString().trim();

                // A picker writes ten characters, so a length above 9 means both fields were
                // filled by a picker. An empty or cleared field fails here and shows the toast
                // instead.
                if (startDate.length() > 9 && endDate.length() > 9) {

                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyCommissionActivity.this);

                    String url = new String(Apputils.MYCOMMISSION_Url);
                    // User type on this path comes from the default shared preferences under
                    // "usrtyppref", while getLast5Trans reads it through
                    // PrefManager.PREF_USERTYPE.
                    String usertyp = pref.getString("usrtyppref", "");

                    // Each tag is replaced with its URL-encoded value. URL encoding turns any '$'
                    // or '\' into percent escapes, so the replacement strings carry no regex group
                    // references that replaceAll would act on.
                    String urllogin = url.replaceAll("<mob>",
                            URLEncoder.encode(PrefManager.getPref(MyCommissionActivity.this, PrefManager.PREF_USERNAME)))
                            .replaceAll("<pass>",
                                    URLEncoder.encode(PrefManager.getPref(MyCommissionActivity.this, PrefManager.PREF_PASSWORD)))
                            .replaceAll("<imei>",
                                    URLEncoder.encode(AppUtilsCommon.getIMEI(MyCommissionActivity.this)))
                            .replaceAll("<User>",
                                    URLEncoder.encode(usertyp));

                    // Shown before the worker starts and dismissed only inside the handler when
                    // the what-2 message arrives.
                    progressDialog = AppUtilsCommon.showDialogProgressBarNew(MyCommissionActivity.this);

                    Thread th = new Thread() {

                        // Created with no Looper while the thread object is built in onClick on
                        // the main thread. It therefore binds to the main looper, and
                        // handleMessage may touch views and lastlist.
                        private Handler grpmessageHandler2 = new Handler() {
                            @Override
                            public void handleMessage(Message msghome) {
                                super.handleMessage(msghome);

                                // run() only ever sends what = 2, so every finished request
                                // reaches this branch.
                                if (msghome.what == 2) {
                                    lastlist.clear();

                                    progressDialog.dismiss();
                                    // After a caught exception run() still sends the empty string,
                                    // so text is "" and the else branch shows the toast. lastlist
                                    // is already cleared, so the adapter below shows an empty
                                    // list.
                                    String text = msghome.getData().getString("text").trim();
                                    System.out.println("Response = " + text);

                                    if (text != null && !text.equals("")) {

                                        try {
                                            // Expects a top-level array of objects, each with
                                            // Service, Commission and Surcharge. A missing key
                                            // throws partway, leaving the rows parsed before it in
                                            // lastlist and showing the error toast.
                                            JSONArray jsonArray = new JSONArray(text);

                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject Obj = jsonArray.getJSONObject(i);

                                                String mServiceName = Obj.getString("Service").trim();
                                                String mCommission = Obj.getString("Commission").trim();
                                                String mSurcharge = Obj.getString("Surcharge").trim();

                                                ModelSerComm model = new ModelSerComm();

                                                model.setServiceName(mServiceName);
                                                model.setCommission(mCommission);
                                                model.setSurcharge(mSurcharge);

                                                lastlist.add(model);
                                            }
                                        } catch (Exception e) {
                                            Toast.makeText(MyCommissionActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        Toast.makeText(MyCommissionActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                    }
                                    // A new adapter is bound after every response: full success,
                                    // partial parse, or nothing parsed.
                                    TansAdapter adaptermain = new TansAdapter(MyCommissionActivity.this, lastlist);
                                    ListViewlast.setAdapter(adaptermain);
                                    adaptermain.notifyDataSetChanged();


                                }

                            }
                        };

                        @Override
                        public void run() {
                            // Starts as an empty string so both catch branches put "" in the
                            // bundle rather than null.
                            String response = "";
                            // Message.obtain takes a message from the framework pool. The tag 2 is
                            // what the handler checks for.
                            Message msgObj = Message.obtain();
                            msgObj.what = 2;
                            try {
                                response = CustomHttpClient.executeHttpPost(urllogin);
                                Bundle b = new Bundle();
                                b.putString("text", response);
                                msgObj.setData(b);

                            } catch (IOException ie) {

                                Bundle b = new Bundle();
                                b.putString("text", response);
                                msgObj.setData(b);
                                ie.printStackTrace();

                            } catch (Exception e) {
                                Bundle b = new Bundle();
                                b.putString("text", response);
                                msgObj.setData(b);
                                e.printStackTrace();

                                e.printStackTrace();
                            }
                            // Reached after success or any caught exception, so the progress
                            // dialog is dismissed once the request ends in either way.
                            grpmessageHandler2.sendMessage(msgObj);
                        }
                    };
                    th.start();

                } else {
                    Toast.makeText(MyCommissionActivity.this, "Select Proper Date.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        backarrow.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The back arrow closes the activity without passing anything back.
                finish();

            }
        });

        // Initial load, run whether or not the connectivity check found a network.
        getLast5Trans();
    }

    /**
     * Loads the list with the same template and the same four tags as Submit, without checking the
     * date fields. It is called from onCreate and after Clear, and shares progressDialog and
     * lastlist with the Submit path.
     */
    private void getLast5Trans() {
        String url = new String(Apputils.MYCOMMISSION_Url);
        String urllogin = url.replaceAll("<mob>",
                URLEncoder.encode(PrefManager.getPref(MyCommissionActivity.this, PrefManager.PREF_USERNAME)))
                .replaceAll("<pass>",
                        URLEncoder.encode(PrefManager.getPref(MyCommissionActivity.this, PrefManager.PREF_PASSWORD)))
                .replaceAll("<imei>",
                        URLEncoder.encode(AppUtilsCommon.getIMEI(MyCommissionActivity.this)))
                .replaceAll("<User>",
                        URLEncoder.encode(PrefManager.getPref(MyCommissionActivity.this, PrefManager.PREF_USERTYPE)));

        progressDialog = AppUtilsCommon.showDialogProgressBarNew(MyCommissionActivity.this);

        Thread th = new Thread() {

            // Built on the main thread through the Thread field initializer, like the Submit
            // handler, so its callbacks run on the UI thread.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msghome) {
                    super.handleMessage(msghome);

                    if (msghome.what == 2) {
                        lastlist.clear();

                        progressDialog.dismiss();
                        // An empty response sent from the catch blocks lands in the else branch
                        // below, leaving an empty list on screen with the error toast.
                        String text = msghome.getData().getString("text").trim();
                        System.out.println("Response = " + text);

                        if (text != null && !text.equals("")) {

                            try {
                                // Same parsing rules as the Submit path: each array element must
                                // carry all three keys, or parsing stops at that element.
                                JSONArray jsonArray = new JSONArray(text);

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject Obj = jsonArray.getJSONObject(i);

                                    String mServiceName = Obj.getString("Service").trim();
                                    String mCommission = Obj.getString("Commission").trim();
                                    String mSurcharge = Obj.getString("Surcharge").trim();

                                    ModelSerComm model = new ModelSerComm();

                                    model.setServiceName(mServiceName);
                                    model.setCommission(mCommission);
                                    model.setSurcharge(mSurcharge);

                                    lastlist.add(model);
                                }
                            } catch (Exception e) {
                                Toast.makeText(MyCommissionActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(MyCommissionActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                        }
                        TansAdapter adaptermain = new TansAdapter(MyCommissionActivity.this, lastlist);
                        ListViewlast.setAdapter(adaptermain);
                        adaptermain.notifyDataSetChanged();


                    }

                }
            };

            @Override
            public void run() {
                String response = "";
                Message msgObj = Message.obtain();
                msgObj.what = 2;
                try {
                    // Blocking network call made on the worker thread; what CustomHttpClient
                    // returns on a non-success status depends on that class.
                    response = CustomHttpClient.executeHttpPost(urllogin);
                    Bundle b = new Bundle();
                    b.putString("text", response);
                    msgObj.setData(b);

                } catch (IOException ie) {

                    Bundle b = new Bundle();
                    b.putString("text", response);
                    msgObj.setData(b);
                    ie.printStackTrace();

                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", response);
                    msgObj.setData(b);
                    e.printStackTrace();

                    e.printStackTrace();
                }
                grpmessageHandler2.sendMessage(msgObj);
            }
        };
        th.start();

    }

    /**
     * Stores the picked start date so the next dialog reopens there, then formats it for display.
     * For example, selectedMonth 0 and selectedDay 5 give "01" and "05" after the year.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            mYear1 = selectedYear;
            mMonth1 = selectedMonth;
            mDay1 = selectedDay;
            if (edtStartDT != null)
                edtStartDT.setText(new StringBuilder().append(mYear1).append("-")
                        .append(arrMonth[mMonth1]).append("-").append(arrDay[mDay1 - 1]));

        }
    };

    /**
     * Same as datePickerListener1 but for the end field and the mYear2, mMonth2 and mDay2
     * positions.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            mYear2 = selectedYear;
            mMonth2 = selectedMonth;
            mDay2 = selectedDay;
            if (edtEndDT != null)
                edtEndDT.setText(new StringBuilder().append(mYear2).append("-")
                        .append(arrMonth[mMonth2]).append("-").append(arrDay[mDay2 - 1]));

        }
    };

    @Override
    public void onBackPressed() {
        // Back press closes the activity directly through finish().
        finish();

    }


    /**
     * List adapter over the list reference passed in; it keeps that reference, so it reflects
     * whatever the caller last put in lastlist.
     */
    public class TansAdapter extends BaseAdapter {
        private Context context;
        private List<ModelSerComm> lastlist2;
        private LayoutInflater inflater;

        public TansAdapter(Context context, List<ModelSerComm> lastlist2) {
            this.context = context;
            this.lastlist2 = lastlist2;
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * The row count equals the size of the wrapped list, so an empty list shows no rows.
         */
        public int getCount() {

            return lastlist2.size();
        }

        /**
         * Returns the position itself, not the model; code needing the row data must index the
         * list instead.
         */
        public Object getItem(int position) {

            return position;
        }

        public long getItemId(int position) {

            return position;
        }

        /**
         * Inflates commrownew only when no recycled row is given and caches its three TextViews in
         * a ViewHolder tag. Recycled rows reuse that tag, so the layout must keep these three ids.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.commrownew, parent,
                        false);
                holder = new ViewHolder();

                holder.row00 = (TextView) convertView.findViewById(R.id.textsrnm);
                holder.row11 = (TextView) convertView.findViewById(R.id.textcomm);
                holder.row22 = (TextView) convertView.findViewById(R.id.textsurchg);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();

            }


            ModelSerComm add = lastlist2.get(position);

            // String concatenation turns each value into text; a null value would display as the
            // word null.
            holder.row00.setText("" + add.getServiceName());
            holder.row11.setText("" + add.getCommission());
            holder.row22.setText("" + add.getSurcharge());

            return convertView;
        }

        /**
         * Holds the service name, commission and surcharge views of one row.
         */
        public class ViewHolder {
            public TextView row00;
            public TextView row11;
            public TextView row22;
        }

    }
}
