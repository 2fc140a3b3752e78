/*
 * Loads the user's recent transactions into a list and lets them file a complaint against a
 * successful one. When the screen opens, and when Clear is pressed, it posts the stored username,
 * password and device IMEI to one endpoint. Search instead posts to a second endpoint, adding the
 * start and end dates picked in two date dialogs. Each fetch runs on a plain background thread and
 * passes the raw response through a Handler back to the UI thread, which parses a JSON array into
 * ModelLastTxn rows in the shared lastlist and binds them with TansAdapter. Each row's complaint
 * dialog sends its remark through the SendComplain AsyncTask, which shares the progressDialog
 * field with the fetch paths.
 */
package com.mobile.onepayexpress.activitynew;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.model.ModelLastTxn;
import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared by the listeners, the Handlers, the adapter and the
 * AsyncTask, all of which reach them through the enclosing instance.
 */
public class LasttxnActivity extends Activity {
    private EditText edtStartDT, edtEndDT;
    private Button btnClear, btnSubmit;
    private ListView ListViewlast;
    private ImageView backarrow;
    /**
     * Lookup tables that turn a picker's 0-based month and 1-based day into two-digit text. Month
     * index 0 gives "01", and day 1 is read at index 0 to give "01".
     */
    private String[] arrDay = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
    private String[] arrMonth = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    /**
     * The dates each picker opens on. onCreate sets all of them to today, and each pick overwrites
     * its own set, so reopening a picker shows the last choice.
     */
    private int mYear1, mMonth1, mDay1, mYear2, mMonth2, mDay2;

    /**
     * The one list behind the ListView. Every response handler clears and refills it, and each
     * TansAdapter is built over this same instance, so the list shows only the newest response.
     */
    private List<ModelLastTxn> lastlist = new ArrayList<>();
    /**
     * Parallel to allProviderArrayImages by index; both hold 19 entries and must stay the same
     * length. getView upper-cases each name and looks for it inside the row's service name to
     * choose a logo.
     */
    private final String[] allProviderArray = new String[]{"Vodafone", "Idea", "Airtel", "Reliance", "Aircel", "Docomo", "BSNL", "MTS", "Telenor",
            "TataIndicom", "RelianceJio", "MTNL", "AirtelDTH", "DishTV", "RelianceBigTv", "SunTV", "TataSky",
            "VideoconD2H", "All"};

    private final Integer[] allProviderArrayImages = new Integer[]{R.drawable.vodafon_rgh, R.drawable.idea_logo,
            R.drawable.airtel_rgh,
            R.drawable.reliancegsm_rgh, R.drawable.aircel_rgh, R.drawable.tatadocomo_rgh, R.drawable.bsnl_rgh,
            R.drawable.mts_india,
            R.drawable.telenor, R.drawable.tataindicom_logo, R.drawable.rel_jio,
            R.drawable.mtnl_logo, R.drawable.airtel_dth, R.drawable.dishtv_dth, R.drawable.bigtv_dth,
            R.drawable.sun_dth, R.drawable.tatasky_dth, R.drawable.videocon_dth, R.drawable.vodafon_rgh
    };
    /**
     * Shared by the fetch paths and SendComplain. Each new request replaces it, and a response
     * dismisses whichever dialog the field holds at that moment.
     */
    Dialog progressDialog;
    private String TAG = "LasttxnActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lasttxn);
        backarrow = findViewById(R.id.backarrow);
        btnClear = findViewById(R.id.btnClear);
        edtStartDT = findViewById(R.id.edtStartDT);
        edtEndDT = findViewById(R.id.edtEndDT);
        btnSubmit = findViewById(R.id.btnSubmit);
        ListViewlast = findViewById(R.id.ListViewlast);


        // Replaces this thread's StrictMode policy with one that detects nothing, so blocking work
        // started from this thread raises no policy violation.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Both fields start empty, so Search is rejected until a date has been picked in each.
        edtStartDT.setText("");
        edtEndDT.setText("");

        // get the current date
        final Calendar c = Calendar.getInstance();
        // Start and end pickers both open on today's date until the user picks something else.
        mYear1 = c.get(Calendar.YEAR);
        mMonth1 = c.get(Calendar.MONTH);
        mDay1 = c.get(Calendar.DAY_OF_MONTH);

        // ini the current date as today date
        mYear2 = c.get(Calendar.YEAR);
        mMonth2 = c.get(Calendar.MONTH);
        mDay2 = c.get(Calendar.DAY_OF_MONTH);

        edtStartDT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Show the DatePickerDialog
                new DatePickerDialog(LasttxnActivity.this, datePickerListener1, mYear1, mMonth1, mDay1).show();
            }
        });

        edtEndDT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Show the DatePickerDialog
                new DatePickerDialog(LasttxnActivity.this, datePickerListener2, mYear2, mMonth2, mDay2).show();
            }
        });
        // Clear button click Listener
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reset Date value
                edtStartDT.setText("");
                // Only the fields are emptied, not mYear1..mDay2, so the pickers still reopen on
                // the previous dates while Search is rejected until both are picked again.
                edtEndDT.setText("");

                // Without a network only a toast is shown, and the list keeps whatever it last
                // displayed.
                if (!Apputils.isNetworkAvailable(LasttxnActivity.this)) {
                    Toast.makeText(LasttxnActivity.this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    // Reloads the undated list from the endpoint that onCreate uses.
                    getLast5Trans();
                }
            }
        });

        // Search button click Listener
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Get startDate and endDate from edittext

                String startDate = edtStartDT.getText().toString().trim();
                String endDate = edtEndDT.getText().toString().trim();

                // validations
                if (startDate.length() > 9 && endDate.length() > 9) {

                            // Fills the placeholder tokens in the template. URLEncoder turns '$'
                            // and '\' into percent escapes, so the replacement text never holds
                            // the characters that replaceAll treats specially.
                            String urllogin = new
                                    String(Apputils.LastTransDate_Url)
                                    .replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(LasttxnActivity.this,PrefManager.PREF_USERNAME)))
                                    .replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(LasttxnActivity.this,PrefManager.PREF_PASSWORD)))
                                    .replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getIMEI(LasttxnActivity.this)))
                                    .replaceAll("<stdt>", URLEncoder.encode(startDate))
                                    .replaceAll("<eddt>", URLEncoder.encode(endDate));
                            // Shown before the thread starts. Only the Handler below dismisses it,
                            // so every outcome has to end in a message.
                            progressDialog = AppUtilsCommon.showDialogProgressBarNew(LasttxnActivity.this);

                            // The anonymous Thread's Handler field is initialised while the object
                            // is constructed here on the UI thread, before start() moves run() to
                            // the new thread.
                            new Thread() {
                                public void run() {
                                    Message message = Message.obtain();

                                    // The tag handleMessage checks before doing any work.
                                    message.what = 2;
                                    // Stays "" if the POST throws, so a failure reaches the
                                    // Handler as an empty response.
                                    String text = "";
                                    try {
                                        // Blocking POST on the background thread. Any exception
                                        // skips the assignment and falls into the catches, which
                                        // still attach a bundle.
                                        text = CustomHttpClient.executeHttpPost(urllogin);

                                        Bundle bundle = new Bundle();
                                        bundle.putString("text", text);
                                        message.setData(bundle);
                                    } catch (IOException e) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("text", text);
                                        message.setData(bundle);
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("text", text);
                                        message.setData(bundle);
                                        e.printStackTrace();
                                        e.printStackTrace();
                                    }

                                    // Always sent, whether or not the request succeeded, so the
                                    // progress dialog is always dismissed.
                                    grpmessageHandler2.sendMessage(message);

                                }

                                // Created when the Thread object is constructed on the UI thread,
                                // so it is bound to the main looper. handleMessage therefore runs
                                // where views may be touched.
                                private Handler grpmessageHandler2 = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (msg.what == 2) {
                                            // Cleared before parsing, so an error or an empty
                                            // response leaves an empty list rather than stale
                                            // rows.
                                            lastlist.clear();
                                            progressDialog.dismiss();

                                            // Trimming removes stray whitespace around the body
                                            // before the emptiness check and the JSON parse.
                                            String text = msg.getData().getString("text").trim();
                                            System.out.println("Response = " + text);
                                            // An empty body takes the else branch: a toast, then
                                            // an empty list bound below.
                                            if (text != null && !text.equals("")) {


                                                try {

                                                    // The body must be a JSON array of objects. Anything
                                                    // else throws and lands in the catch.
                                                    JSONArray json1 = new JSONArray(text);

                                                    for (int i = 0; i < json1.length(); i++) {

                                                        JSONObject jsonObject = json1.getJSONObject(i);

                                                        // getString throws when a key is missing, which
                                                        // abandons the rest of the array through the catch
                                                        // below.
                                                        String Id = jsonObject.getString("Id").trim();
                                                        String ServiceName = jsonObject.getString("ServiceName").trim();
                                                        String ServiceType = jsonObject.getString("ServiceType").trim();
                                                        String MobileNo = jsonObject.getString("MobileNo").trim();
                                                        String Status = jsonObject.getString("Status").trim();
                                                        String Amount = jsonObject.getString("Amount").trim();
                                                        String TransactionId = jsonObject.getString("TransactionId").trim();
                                                        String OpeningBal = jsonObject.getString("OpeningBal").trim();
                                                        String ClosingBal = jsonObject.getString("ClosingBal").trim();
                                                        String Commission = jsonObject.getString("Commission").trim();
                                                        String Surcharge = jsonObject.getString("Surcharge").trim();
                                                        String Commission_Value = jsonObject.getString("Commission_Value").trim();
                                                        String Surcharge_Value = jsonObject.getString("Surcharge_Value").trim();
                                                        String RechargeDate = jsonObject.getString("RechargeDate").trim();
                                                        String Comm_Sur_Type = jsonObject.getString("Comm_Sur_Type").trim();
                                                        String Effective_Amount = jsonObject.getString("Effective_Amount").trim();

                                                        ModelLastTxn mlt = new ModelLastTxn();

                                                        mlt.setId(Id);
                                                        mlt.setServiceName(ServiceName);
                                                        mlt.setServiceType(ServiceType);
                                                        mlt.setMobileNo(MobileNo);
                                                        mlt.setStatus(Status);
                                                        mlt.setAmount(Amount);
                                                        mlt.setTransactionId(TransactionId);
                                                        mlt.setOpeningBal(OpeningBal);
                                                        mlt.setClosingBal(ClosingBal);
                                                        mlt.setCommission(Commission);
                                                        mlt.setSurcharge(Surcharge);
                                                        mlt.setCommission_Value(Commission_Value);
                                                        mlt.setSurcharge_Value(Surcharge_Value);
                                                        mlt.setRechargeDate(RechargeDate);
                                                        mlt.setComm_Sur_Type(Comm_Sur_Type);
                                                        mlt.setEffective_Amount(Effective_Amount);
                                                        // ClientTxId is read inline, but a missing key ends
                                                        // the loop in the same way as the fields above.
                                                        mlt.setClientTxId(jsonObject.getString("ClientTxId").trim());


                                                        // Rows are added one by one, so rows parsed before a
                                                        // failure stay in the list and are still shown.
                                                        lastlist.add(mlt);
                                                    }


                                                } catch (Exception e) {
                                                    // The failure is logged and reported by a toast, and
                                                    // execution continues to rebind whatever rows were
                                                    // parsed.
                                                    Log.e(TAG,"Exception   "+e);
                                                    Toast.makeText(LasttxnActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                                }

                                            } else {
                                                Toast.makeText(LasttxnActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                            }

                                            // A fresh adapter over the same lastlist instance is
                                            // attached on every response, whether it succeeded or
                                            // failed.
                                            TansAdapter cga = new TansAdapter(LasttxnActivity.this, lastlist);
                                            ListViewlast.setAdapter(cga);
                                            cga.notifyDataSetChanged();

                                        }
                                    }
                                };
                            }.start();


                } else {
                    // show message for Selecting proper date date.
                    Toast.makeText(LasttxnActivity.this, "Select Proper Date.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //ClickListenner for back press
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen, as onBackPressed does.
                finish();
            }
        });


        // The first load when the screen opens, guarded by the same network check as Clear.
        if (!Apputils.isNetworkAvailable(LasttxnActivity.this)) {
            Toast.makeText(LasttxnActivity.this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            getLast5Trans();
        }
    }


    /**
     * Stores the picked start date and writes it as year-MM-dd. For example, selectedMonth 2 and
     * selectedDay 5 give "-03-05" after the year.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener1
            = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            // Saved so the start picker reopens on this date.
            mYear1 = selectedYear;
            mMonth1 = selectedMonth;
            mDay1 = selectedDay;

            // set selected date into textview
            if (edtStartDT != null)
                edtStartDT.setText(new StringBuilder().append(mYear1)
                        .append("-").append(arrMonth[mMonth1]).append("-")
                        .append(arrDay[mDay1 - 1]));

        }
    };

    /**
     * The end-date counterpart of datePickerListener1, writing into edtEndDT in the same
     * year-MM-dd form.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener2
            = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            // Saved so the end picker reopens on this date.
            mYear2 = selectedYear;
            mMonth2 = selectedMonth;
            mDay2 = selectedDay;

            // set selected date into textview
            if (edtEndDT != null)
                edtEndDT.setText(new StringBuilder().append(mYear2)
                        .append("-").append(arrMonth[mMonth2]).append("-")
                        .append(arrDay[mDay2 - 1]));

        }
    };

    /**
     * Fetches the undated transaction list using the same thread, Handler and parsing pipeline as
     * Search. The differences are the endpoint and the absence of date placeholders.
     */
    private void getLast5Trans() {
        SharedPreferences prfs = PreferenceManager.getDefaultSharedPreferences(LasttxnActivity.this);

        prfs.getString("usernamepref", "");
        prfs.getString("passwordpref", "");
        prfs.getString("imeipref", "");

        // Only the user, password and IMEI tokens are filled in, so LastTrans_Url needs no date
        // fields.
        String urllogin = new String(Apputils.LastTrans_Url)
                .replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(this,PrefManager.PREF_USERNAME)))
                .replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(this,PrefManager.PREF_PASSWORD)))
                .replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getIMEI(this)));
        // Replaces progressDialog. The Handler below dismisses whatever the field holds when the
        // response arrives.
        progressDialog = AppUtilsCommon.showDialogProgressBarNew(this);

        // Same pattern as Search: the Handler field binds to the UI thread at construction, and
        // run() does the POST in the background.
        new Thread() {
            public void run() {
                Message message = Message.obtain();

                message.what = 2;
                String text = "";
                try {
                    // On an exception text stays "", which the Handler reports as a connection
                    // error.
                    text = CustomHttpClient.executeHttpPost(urllogin);

                    Bundle bundle = new Bundle();
                    bundle.putString("text", text);
                    message.setData(bundle);
                } catch (IOException e) {
                    Bundle bundle = new Bundle();
                    bundle.putString("text", text);
                    message.setData(bundle);
                    e.printStackTrace();
                } catch (Exception e) {
                    Bundle bundle = new Bundle();
                    bundle.putString("text", text);
                    message.setData(bundle);
                    e.printStackTrace();
                    e.printStackTrace();
                }

                // Sent on every path, so the progress dialog is always dismissed.
                grpmessageHandler2.sendMessage(message);

            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        // Emptied first, so a failed response leaves an empty list on screen.
                        lastlist.clear();
                        progressDialog.dismiss();

                        String text = msg.getData().getString("text").trim();
                        System.out.println("Response = " + text);
                        // A blank body shows the error toast and then binds the emptied list.
                        if (text != null && !text.equals("")) {


                            try {

                                // Every array element must carry all 17 keys read below. The first
                                // missing key ends parsing, keeping the rows already added.
                                JSONArray json1 = new JSONArray(text);

                                for (int i = 0; i < json1.length(); i++) {

                                    JSONObject jsonObject = json1.getJSONObject(i);

                                    String Id = jsonObject.getString("Id").trim();
                                    String ServiceName = jsonObject.getString("ServiceName").trim();
                                    String ServiceType = jsonObject.getString("ServiceType").trim();
                                    String MobileNo = jsonObject.getString("MobileNo").trim();
                                    String Status = jsonObject.getString("Status").trim();
                                    String Amount = jsonObject.getString("Amount").trim();
                                    String TransactionId = jsonObject.getString("TransactionId").trim();
                                    String OpeningBal = jsonObject.getString("OpeningBal").trim();
                                    String ClosingBal = jsonObject.getString("ClosingBal").trim();
                                    String Commission = jsonObject.getString("Commission").trim();
                                    String Surcharge = jsonObject.getString("Surcharge").trim();
                                    String Commission_Value = jsonObject.getString("Commission_Value").trim();
                                    String Surcharge_Value = jsonObject.getString("Surcharge_Value").trim();
                                    String RechargeDate = jsonObject.getString("RechargeDate").trim();
                                    String Comm_Sur_Type = jsonObject.getString("Comm_Sur_Type").trim();
                                    String Effective_Amount = jsonObject.getString("Effective_Amount").trim();

                                    ModelLastTxn mlt = new ModelLastTxn();

                                    mlt.setId(Id);
                                    mlt.setServiceName(ServiceName);
                                    mlt.setServiceType(ServiceType);
                                    mlt.setMobileNo(MobileNo);
                                    mlt.setStatus(Status);
                                    mlt.setAmount(Amount);
                                    mlt.setTransactionId(TransactionId);
                                    mlt.setOpeningBal(OpeningBal);
                                    mlt.setClosingBal(ClosingBal);
                                    mlt.setCommission(Commission);
                                    mlt.setSurcharge(Surcharge);
                                    mlt.setCommission_Value(Commission_Value);
                                    mlt.setSurcharge_Value(Surcharge_Value);
                                    mlt.setRechargeDate(RechargeDate);
                                    mlt.setComm_Sur_Type(Comm_Sur_Type);
                                    mlt.setEffective_Amount(Effective_Amount);
                                    mlt.setClientTxId(jsonObject.getString("ClientTxId").trim());


                                    lastlist.add(mlt);
                                }


                            } catch (Exception e) {
                                // Unlike the Search path, this catch only shows the toast without
                                // logging.
                                Toast.makeText(LasttxnActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(LasttxnActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                        }

                        // Rebinds a new adapter over the shared list after both success and
                        // failure.
                        TansAdapter cga = new TansAdapter(LasttxnActivity.this, lastlist);
                        ListViewlast.setAdapter(cga);
                        cga.notifyDataSetChanged();

                    }
                }
            };
        }.start();

    }


    /**
     * Binds each ModelLastTxn to a recharge-report row. It fills the texts, colours the status
     * badge, picks an operator logo and wires the complaint dialog.
     */
    public class TansAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;
        private List<ModelLastTxn> lastlist2;

        /**
         * The inflater is fetched once from the context and reused for every new row.
         */
        public TansAdapter(Context context, List<ModelLastTxn> mdl) {
            this.context = context;
            lastlist2 = mdl;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The row count follows the list given to the constructor, which here is always
            // lastlist.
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

        /**
         * Holds a row's view lookups so a recycled row skips its findViewById calls. It is stored
         * in the row's tag.
         */
        public class ViewHolder {

            public AppCompatTextView operatorName, liveID, opid, status, mobile, amount, balance, txn, date, userName, despute, CommissionLabel, closebalance, lastbalance, debit, comm;
            public AppCompatImageView operatorImage;
            ImageView print, Share;
            TextView commission, outlet, outletNo;
            View outletView, outletNoView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            // Inflates and looks up views only when no recycled row is offered. Otherwise the
            // cached holder is reused.
            if (view == null) {
                view = inflater.inflate(R.layout.adapter_recharge_report, parent, false);
                holder = new ViewHolder();
                holder.despute = (AppCompatTextView) view.findViewById(R.id.despute);
                holder.operatorName = (AppCompatTextView) view.findViewById(R.id.operatorName);
                holder.userName = (AppCompatTextView) view.findViewById(R.id.userName);
                holder.txn = (AppCompatTextView) view.findViewById(R.id.txn);
                holder.balance = (AppCompatTextView) view.findViewById(R.id.balance);
                holder.amount = (AppCompatTextView) view.findViewById(R.id.amount);
                holder.commission = (TextView) view.findViewById(R.id.commission);
                holder.outlet = (TextView) view.findViewById(R.id.outlet);
                holder.outletNo = (TextView) view.findViewById(R.id.outletNo);

                holder.outletView = view.findViewById(R.id.outletNameView);
                holder.outletNoView = view.findViewById(R.id.outletNoView);

                holder.date = (AppCompatTextView) view.findViewById(R.id.date);
                holder.mobile = (AppCompatTextView) view.findViewById(R.id.mobile);
                holder.liveID = (AppCompatTextView) view.findViewById(R.id.liveID);
                holder.status = (AppCompatTextView) view.findViewById(R.id.status);
                holder.Share = (ImageView) view.findViewById(R.id.Share);
                holder.print = (ImageView) view.findViewById(R.id.print);
                holder.CommissionLabel = (AppCompatTextView) view.findViewById(R.id.CommissionLabel);


                holder.operatorImage = (AppCompatImageView) view.findViewById(R.id.operatorImage);

                holder.debit = (AppCompatTextView) view.findViewById(R.id.debit);
                holder.comm = (AppCompatTextView) view.findViewById(R.id.comm);
                holder.closebalance = (AppCompatTextView) view.findViewById(R.id.closebalance);
                holder.lastbalance = (AppCompatTextView) view.findViewById(R.id.lastbalance);

                // Attaching the holder is what lets the else branch recover it when this row is
                // recycled.
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();

            }


            // Reads the activity's lastlist, the same list passed to the constructor, so the count
            // and the rows agree.
            ModelLastTxn mlt = lastlist.get(position);


            // Holds the millisecond value wrapped in parentheses.
            String rechargeDate = mlt.getRechargeDate();

            // the timestamp in milliseconds sits between the last parentheses
            String time = rechargeDate.substring(rechargeDate.lastIndexOf("(") + 1, rechargeDate.lastIndexOf(")"));


            java.util.Date date = null;
            // parseLong throws on any non-digit text left inside the parentheses.
            long timeInMillis = Long.parseLong(time);

            date = new Date(timeInMillis);

            // Formatted with the device's default time zone and locale, so 86400000 ms shows as
            // one day after the epoch in local time.
            String formattedDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(date).toString();

            holder.date.setText(formattedDate);
            // The debit line shows the effective amount, while the amount line below shows the
            // plain amount.
            holder.debit.setText("- Rs " + mlt.getEffective_Amount());
            holder.balance.setText("Rs " + mlt.getClosingBal());
            holder.operatorName.setText(mlt.getServiceName());
            holder.mobile.setText(mlt.getMobileNo());
            holder.amount.setText("Rs. " + mlt.getAmount());
            holder.txn.setText(mlt.getTransactionId());

            holder.liveID.setText(mlt.getClientTxId());
            holder.lastbalance.setText("Rs. " + mlt.getOpeningBal());
            holder.closebalance.setText("Rs. " + mlt.getClosingBal());
            holder.commission.setText("Rs. " + mlt.getCommission_Value());

            // Hidden on every bind because rows are recycled; only the SUCCESS branch shows it
            // again. Without this, a recycled success row would leave the complaint button on a
            // failed row.
            holder.despute.setVisibility(View.GONE);
            // FAIL is checked before SUCCESS. contains is case-sensitive, so any status holding
            // neither upper-case word shows as Pending.
            if (mlt.getStatus().contains("FAIL")) {
                holder.status.setText("Failed");
                holder.status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_bal_dis));
                ViewCompat.setBackgroundTintList(holder.status, ContextCompat.getColorStateList(context, R.color.red));
            } else if (mlt.getStatus().contains("SUCCESS")) {
                holder.status.setText("Success");
                holder.despute.setVisibility(View.VISIBLE);
                holder.status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_bal_dis));
                ViewCompat.setBackgroundTintList(holder.status, ContextCompat.getColorStateList(context, R.color.green));
            } else {
                holder.status.setText("Pending");
                holder.status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_bal_dis));
                ViewCompat.setBackgroundTintList(holder.status, ContextCompat.getColorStateList(context, R.color.grey));
            }


            // -1 means no provider name matched, which selects the fallback logo.
            int pos = -1;


            // There is no break, so the last matching name wins. For example "AIRTELDTH" matches
            // AIRTEL at index 2 and then AIRTELDTH at index 12, giving pos 12, and "RELIANCEJIO"
            // ends on index 10 rather than 3.
            for (int j = 0; j < allProviderArray.length; j++) {
                String str = allProviderArray[j].toUpperCase();
                // The service name must be upper case for any match, since only the list entries
                // are upper-cased.
                if (mlt.getServiceName().contains(str)) {
                    pos = j;
                }

            }


            if (pos != -1) {
                holder.operatorImage.setImageResource(allProviderArrayImages[pos]);
            } else {
                // Any service name with no match falls back to the noop logo.
                holder.operatorImage.setImageResource(R.drawable.noop);
            }


            // Rebound on every getView, replacing the listener from the row's previous use. It
            // captures this position's mlt, so the complaint targets the row shown.
            holder.despute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Builds a fresh untitled complaint dialog on each tap from the complain
                    // layout, stretched to full width.
                    final Dialog dialog = new Dialog(context);
                    dialog.getWindow();

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.complain);

                    dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    TextView dialogButton = (TextView) dialog.findViewById(R.id.textViewtitle1);
                    // The layout's title and button texts are set here rather than taken from the
                    // layout.
                    dialogButton.setText("Complain");

                    final EditText textmsg = (EditText) dialog.findViewById(R.id.textViewmsg1);

                    Button btnsmssend = (Button) dialog.findViewById(R.id.btnsmssend);
                    btnsmssend.setText("OK");
                    btnsmssend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The transaction's Id is sent as the RechargeId, together with the
                            // free-text remark typed in the dialog.
                            String RechargeId = mlt.getId();
                            String complainremark = textmsg.getText().toString();

                            // Fills the placeholders in the same way as the fetch URLs. An empty
                            // remark is still encoded and sent.
                            String complainUrl = new String(Apputils.Complain_Url)
                                    .replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_USERNAME)))
                                    .replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_PASSWORD)))
                                    .replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getIMEI(context)))
                                    .replaceAll("<RechargeId>", URLEncoder.encode(RechargeId))
                                    .replaceAll("<Remark>", URLEncoder.encode(complainremark));

                            // Runs a new task per tap. It receives the complaint dialog so it can
                            // close it only after a successful reply.
                            new SendComplain(dialog).execute(complainUrl);

                        }
                    });
                    Button btnsmscancel = (Button) dialog.findViewById(R.id.btnsmscancel);
                    btnsmscancel.setText("CANCEL");
                    btnsmscancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closes the dialog without sending anything.
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            });


            return view;
        }

    }

    @Override
    public void onBackPressed() {
        // Same as the back arrow: the screen simply finishes.
        finish();
    }


    /**
     * Posts one complaint URL off the UI thread. It shows its own progress dialog, then toasts the
     * server's message and closes the complaint dialog on success.
     */
    public class SendComplain extends AsyncTask<String, Void, String> {

        Dialog dialog1;

        /**
         * Keeps the complaint dialog so onPostExecute can dismiss it when the server reports
         * success.
         */
        public SendComplain(Dialog dialog) {
            dialog1 = dialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Overwrites the shared progressDialog field with a transparent, borderless dialog,
            // which onPostExecute later dismisses.
            progressDialog = new Dialog(LasttxnActivity.this, R.style.TransparentProgressDialogWithPngImage);
            LayoutInflater inflater = LayoutInflater.from(LasttxnActivity.this);
            View layout = inflater.inflate(R.layout.remove_border_pdialog, null);
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(layout);
            WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
            // Moves the spinner down by a quarter of the screen height. For example, 1920 px tall
            // gives y = 480.
            wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
            progressDialog.getWindow().setAttributes(wmlp);
            // Cannot be cancelled by the user, so it stays up until onPostExecute runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... uri) {

            String responseString = "";
            // Every given URL is posted, but only the last response is kept. A failing URL resets
            // the result to "".
            for (String s : uri) {
                try {
                    // toString() on the returned value is the text returned to onPostExecute.
                    responseString = CustomHttpClient.executeHttpPost(s).toString();
                    System.out.println("balance=" + responseString);
                } catch (Exception e) {
                    e.printStackTrace();
                    responseString = "";
                }

            }

            return responseString;
        }

        @Override
        protected void onPostExecute(String res) {

            progressDialog.dismiss();
            Log.e(TAG, "res   " + res);

            String Message = "", Status = "";
            try {
                // The reply must be a JSON object with Status and Message. An empty or non-JSON
                // reply throws, leaving Status "" and setting the generic error message.
                JSONObject object = new JSONObject(res);

                Status = object.getString("Status");
                Message = object.getString("Message");
            } catch (JSONException e) {
                e.printStackTrace();
                Message = "Sorry!! Error to connect.";
            }


            // Only a Status of "True", in any case, closes the complaint dialog. Otherwise the
            // dialog stays open with the remark still typed, and only the message is toasted.
            if(Status.equalsIgnoreCase("True")){
                dialog1.dismiss();
                Toast.makeText(LasttxnActivity.this,Message,Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(LasttxnActivity.this,Message,Toast.LENGTH_SHORT).show();
            }
        }

    }

}
