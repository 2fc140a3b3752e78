/*
 * Runs an electricity bill-payment screen. On start it loads the user's recent transactions on a
 * worker thread and lists them in the history tab. The bill-fetch link looks up the entered
 * service number with the operator's code and fills in the customer name, amount and due date. The
 * pay button checks the form, packs name, service number, due date and mobile into one request
 * field, posts it, and shows the server's message in an alert. Network calls run on plain threads
 * or an AsyncTask and return their results to Handlers bound to the UI thread. The due date from a
 * fetch stays in a field until the next payment reads it, and the plan helper's adapter writes a
 * chosen price into an EditText the caller supplies.
 */
package com.mobile.onepayexpress.activitynew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kinda.alert.KAlertDialog;
import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.adapter.TransactionAdapter;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.model.ModelLastTxn;
import com.mobile.onepayexpress.model.ModelPlanMainDTH;
import com.mobile.onepayexpress.model.ModelPlanSubDTH;
import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.service.Download;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ElectricityActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Log tag used by the Log.e calls in the bill-fetch branch and the payment handler.
     */
    String TAG = "PrepaidActivity";
    private RecyclerView recyclerView;
    private ImageView backarrow, iv_oprator;
    private EditText et_number, et_amount, et_customernumber, et_customername;
    private TextView tv_operator, MobileNoCount, MobileNoError, OperatorError, tv_billfetch, Amounterror;
    private Button bt_recharge;
    private RelativeLayout historyView;
    private LinearLayout rechargeView, ll_coming_soon;
    private TextView rechargeViewTab, historyViewTab, tv_browse_plan, tv_roffer_plan;
    /**
     * NextRechargeDate1 starts empty and is overwritten only by a bill fetch that succeeds; the
     * payment request reads it, so a payment made without a fetch sends an empty due-date segment.
     */
    String flag = "", operatorname = "", NextRechargeDate1 = "";
    /**
     * Backing list for the history RecyclerView; the handler in getLast5Trans clears and refills
     * it on the UI thread.
     */
    private List<ModelLastTxn> lastlist = new ArrayList<ModelLastTxn>();
    String operatorimage;
    /**
     * Both the bill-fetch AsyncTask and the payment thread assign and dismiss this one field, so
     * each dismiss acts on whichever dialog was assigned last.
     */
    Dialog progressDialog;
    /**
     * Progress dialog owned by getDTHinfo, shown before its thread starts and dismissed in its
     * handler.
     */
    Dialog progressDialog2;
    /**
     * Progress dialog owned by getDTHplan, dismissed after the plan response has been parsed.
     */
    Dialog progressDialog3;
    /**
     * op and opCode are parallel arrays: operatorIndex finds the operator name's position in op,
     * and the same position in opCode gives the code sent to the bill-fetch lookup. For example,
     * "nesco-odhisha" matches index 1 (case is ignored) and yields "NESCO"; a name not in op
     * yields -1.
     */
    private String[] op = {"CESU-ODISHA", "NESCO-ODHISHA", "SOUTHCO-ODISHA", "WESCO-ODISHA"};
    private String[] opCode = {"", "NESCO", "SOUTHCO", "WESCO"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity);
        try {
            // A missing extra yields null rather than an exception; the try swallows any exception
            // so initComponent still runs.
            flag = getIntent().getStringExtra("flag");
            operatorname = getIntent().getStringExtra("operator");
            operatorimage = getIntent().getStringExtra("operatorimage");
        } catch (Exception e) {
        }
        // Must come after setContentView, because initComponent looks up every view in that
        // layout.
        initComponent();
    }

    private void initComponent() {
        recyclerView = findViewById(R.id.recyclerView);
        iv_oprator = findViewById(R.id.opImage);
        backarrow = findViewById(R.id.backarrow);
        et_number = findViewById(R.id.et_number);
        et_customername = findViewById(R.id.et_number1);
        et_customernumber = findViewById(R.id.et_number11);
        et_amount = findViewById(R.id.et_amount);
        tv_operator = findViewById(R.id.title);
        tv_billfetch = findViewById(R.id.tv_billfetch);
        MobileNoCount = findViewById(R.id.MobileNoCount);
        MobileNoError = findViewById(R.id.MobileNoError);
        OperatorError = findViewById(R.id.OperatorError);
        Amounterror = findViewById(R.id.Amounterror);
        bt_recharge = findViewById(R.id.bt_recharge);
        historyView = findViewById(R.id.historyView);
        rechargeView = findViewById(R.id.rechargeView);
        ll_coming_soon = findViewById(R.id.ll_coming_soon);
        rechargeViewTab = findViewById(R.id.rechargeViewTab);
        historyViewTab = findViewById(R.id.historyViewTab);
        tv_browse_plan = findViewById(R.id.tv_browse_plan);
        tv_roffer_plan = findViewById(R.id.tv_roffer_plan);


        // Picasso loads the operator logo asynchronously from the image path passed in the intent.
        Picasso.with(this).load(operatorimage).into(iv_oprator);
        tv_operator.setText(operatorname);


        // Hides the amount error as soon as the field has any text; nothing in this watcher shows
        // it again when the field is emptied.
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    Amounterror.setVisibility(View.GONE);
                }
            }
        });


        // Every clickable view shares this activity as its listener, and onClick tells them apart
        // by comparing view references.
        bt_recharge.setOnClickListener(this);
        backarrow.setOnClickListener(this);
        rechargeViewTab.setOnClickListener(this);
        historyViewTab.setOnClickListener(this);
        tv_browse_plan.setOnClickListener(this);
        tv_roffer_plan.setOnClickListener(this);
        tv_billfetch.setOnClickListener(this);

        // The history load is attempted only when a network is reported available; otherwise a
        // toast appears and the history area stays as the layout defines it.
        if (!Apputils.isNetworkAvailable(this)) {
            Toast.makeText(this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            getLast5Trans();
        }
    }

    private void getLast5Trans() {
        // The <mob>, <pass> and <imei> placeholders are replaced with the URL-encoded username,
        // password and device id. URL-encoded text never contains $ or a backslash, so replaceAll
        // inserts it literally rather than reading group references.
        String urllogin = new String(Apputils.LastTrans_Url)
                .replaceAll("<mob>",
                        URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERNAME)))
                .replaceAll("<pass>",
                        URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_PASSWORD)))
                .replaceAll("<imei>",
                        URLEncoder.encode(AppUtilsCommon.getIMEI(this)));

        // The anonymous thread's field initializers run in its constructor on the calling UI
        // thread, so the no-argument Handler below binds to the main Looper and handleMessage runs
        // where views may be touched.
        Thread grp = new Thread() {

            @SuppressLint("HandlerLeak")
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // 2 is the only message code the worker sends.
                    if (msg.what == 2) {

                        // Cleared before parsing so that a repeated load replaces the rows instead
                        // of appending duplicates.
                        lastlist.clear();

                        // The worker always puts the response body under "text", or "" when the
                        // post failed.
                        String resp = msg.getData().getString("text").trim();
                        System.out.println("Response = " + resp);

                        if (resp != null && !resp.equals("")) {
                            try {

                                // The response must be a top-level JSON array with one transaction
                                // object per element. Any missing key throws and ends the loop;
                                // rows added before the failure stay in the list and are still
                                // shown below.
                                JSONArray rs_array = new JSONArray(resp);
                                for (int i = 0; i < rs_array.length(); ++i) {

                                    JSONObject j = rs_array.getJSONObject(i);
                                    String id = j.getString("Id").trim();
                                    String servicename = j.getString("ServiceName").trim();
                                    String servicetype = j.getString("ServiceType").trim();
                                    String mobilenumber = j.getString("MobileNo").trim();
                                    String status = j.getString("Status").trim();
                                    String amount = j.getString("Amount").trim();
                                    String transactionid = j.getString("TransactionId").trim();
                                    String openingbal = j.getString("OpeningBal").trim();
                                    String closingbal = j.getString("ClosingBal").trim();
                                    String commission = j.getString("Commission").trim();
                                    String surcharge = j.getString("Surcharge").trim();
                                    String commission_value = j.getString("Commission_Value").trim();
                                    String surcharge_value = j.getString("Surcharge_Value").trim();
                                    String clientTxId = j.getString("ClientTxId").trim();
                                    String RechargeDate = j.getString("RechargeDate").trim();
                                    String Comm_Sur_Type = j.getString("Comm_Sur_Type").trim();
                                    String Effective_Amount = j.getString("Effective_Amount").trim();

                                    // Every field is read as a trimmed string, with no numeric
                                    // parsing, and copied one-to-one into the model the adapter
                                    // displays.
                                    ModelLastTxn modelLastTxn = new ModelLastTxn();
                                    modelLastTxn.setId(id);
                                    modelLastTxn.setServiceName(servicename);
                                    modelLastTxn.setServiceType(servicetype);
                                    modelLastTxn.setMobileNo(mobilenumber);
                                    modelLastTxn.setStatus(status);
                                    modelLastTxn.setAmount(amount);
                                    modelLastTxn.setTransactionId(transactionid);
                                    modelLastTxn.setOpeningBal(openingbal);
                                    modelLastTxn.setClosingBal(closingbal);
                                    modelLastTxn.setCommission(commission);
                                    modelLastTxn.setSurcharge(surcharge);
                                    modelLastTxn.setClientTxId(clientTxId);
                                    modelLastTxn.setCommission_Value(commission_value);
                                    modelLastTxn.setSurcharge_Value(surcharge_value);
                                    modelLastTxn.setRechargeDate(RechargeDate);
                                    modelLastTxn.setComm_Sur_Type(Comm_Sur_Type);
                                    modelLastTxn.setEffective_Amount(Effective_Amount);
                                    lastlist.add(modelLastTxn);

                                }

                            } catch (Exception exx) {
                                // A parse failure shows the same toast as an empty response, so
                                // the user can't tell the two apart.
                                Toast.makeText(ElectricityActivity.this, "Sorry!! Error to connect.",
                                        Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(ElectricityActivity.this, "Sorry!! Error to connect.",
                                    Toast.LENGTH_SHORT).show();

                        }

                        // The placeholder view is hidden only when at least one row was parsed; an
                        // empty result leaves it visible.
                        if (lastlist.size() > 0) {
                            ll_coming_soon.setVisibility(View.GONE);
                        }

                        // The layout manager and adapter are rebuilt on every load, each time with
                        // the refilled list.
                        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                        recyclerView.setAdapter(new TransactionAdapter(ElectricityActivity.this, lastlist));

                    }
                }
            };

            @Override
            public void run() {
                // resp stays "" if the post throws, so the handler receives empty text and shows
                // the connect error.
                String resp = "";
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                try {
                    // The blocking POST runs here, off the UI thread.
                    resp = CustomHttpClient.executeHttpPost(urllogin);
                    Bundle b = new Bundle();
                    b.putString("text", resp);
                    grpresp.setData(b);
                } catch (IOException e1) {
                    Bundle b = new Bundle();
                    b.putString("text", resp);
                    grpresp.setData(b);
                    e1.printStackTrace();
                } catch (Exception e1) {
                    Bundle b = new Bundle();
                    b.putString("text", resp);
                    grpresp.setData(b);
                    e1.printStackTrace();
                    e1.printStackTrace();
                }
                // The message is sent on success and on failure alike, so the handler always runs
                // once per load.
                grpmessageHandler2.sendMessage(grpresp);
            }
        };
        grp.start();

    }

    @Override
    public void onClick(View view) {

        // These are separate ifs rather than else-ifs; each compares against a different view, so
        // at most one branch runs per click.
        if (view == rechargeViewTab) {
            historyView.setVisibility(View.GONE);
            rechargeView.setVisibility(View.VISIBLE);

            // The selected tab gets the accent colour and the other one gets grey.
            rechargeViewTab.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            historyViewTab.setBackgroundColor(getResources().getColor(R.color.light_grey));
        }

        if (view == historyViewTab) {
            historyView.setVisibility(View.VISIBLE);
            rechargeView.setVisibility(View.GONE);

            rechargeViewTab.setBackgroundColor(getResources().getColor(R.color.light_grey));
            historyViewTab.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        }

        if (view == backarrow) {
            finish();
        }

        if (view == tv_billfetch) {
            // The service number is not trimmed here, unlike the payment fields.
            String number = et_number.getText().toString();
            String optrcd = "";
            // Only the length is checked: more than three characters are required, and the digits
            // are not validated.
            if (number.length() <= 3) {
                Toast.makeText(this, "Enter Valid Service Number", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // An unknown operator name makes operatorIndex return -1, and opCode[-1] then
                    // throws ArrayIndexOutOfBoundsException; a null operatorname throws
                    // NullPointerException inside operatorIndex. Both are caught below, so the
                    // user sees a toast and no request is sent.
                    int i = operatorIndex(operatorname);
                    Log.e(TAG, "index   " + String.valueOf(i));
                    optrcd = opCode[i];
                } catch (Exception cc) {
                    Log.e(TAG, "th   " + cc);
                    Toast.makeText(ElectricityActivity.this, "Bill Fetch Service not available. ", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The <optr> and <mobi> placeholders are filled with the URL-encoded operator code
                // and service number.
                String urloperator2billfetch = new String("https://plans.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>")
                        .replaceAll("<optr>",
                                URLEncoder.encode(optrcd))
                        .replaceAll("<mobi>",
                                URLEncoder.encode(number));

                // The lookup runs on an AsyncTask; DownloaderBillFetch.onPostExecute fills the
                // form from the result.
                new DownloaderBillFetch().execute(urloperator2billfetch);
            }
        }

        if (view == bt_recharge) {

            // The service number is used untrimmed, but the amount and mobile are trimmed before
            // their checks.
            String num = et_number.getText().toString();
            String amt = et_amount.getText().toString().trim();
            String recharge_number = et_customernumber.getText().toString().trim();
            // Spaces become underscores before the length check, so they count toward the minimum:
            // "Al B" becomes "Al_B", which has length 4 and passes.
            String recharge_name = et_customername.getText().toString().replace(" ", "_");

            // The checks run in this order, and only the first failing one is shown.
            if (num.length() <= 3) {
                Toast.makeText(this, "Enter Valid Service Number", Toast.LENGTH_SHORT).show();
            } else if (recharge_name.length() <= 3) {
                Toast.makeText(this, "Enter Valid Customer Name", Toast.LENGTH_SHORT).show();
            } else if (recharge_number.length()!=10) {
                Toast.makeText(this, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
            } else if (amt.length() <= 0) {
                Toast.makeText(this, "Enter Valid Amount", Toast.LENGTH_SHORT).show();
            } else {
                // Worked example: name "A_B", service number "1234", a due date of "x-y" and
                // mobile M give "A_B-1234-x/y_BillPay-NA-M". Only the due date's hyphens are
                // turned into slashes; hyphens typed into the name or number stay as they are.
                String requestnumber = recharge_name + "-" + num + "-" + NextRechargeDate1.replace("-", "/") + "_BillPay-NA-" + recharge_number;
                // Of the placeholders, <rtyp> is fixed to "BP", <cir> to "All", and <opt> takes
                // the operator name exactly as it came in the intent.
                String urllogin = new String(Apputils.RECHARGE_Url)
                        .replaceAll("<mob>",
                                URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERNAME)))
                        .replaceAll("<pass>",
                                URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_PASSWORD)))
                        .replaceAll("<rtyp>",
                                URLEncoder.encode("BP"))
                        .replaceAll("<opt>",
                                URLEncoder.encode(operatorname))
                        .replaceAll("<amt>",
                                URLEncoder.encode(amt))
                        .replaceAll("<rmob>",
                                URLEncoder.encode(requestnumber))
                        .replaceAll("<cir>",
                                URLEncoder.encode("All"))
                        .replaceAll("<imei>",
                                URLEncoder.encode(AppUtilsCommon.getIMEI(this)));

                // The progress dialog is shown before the thread starts and dismissed in the
                // handler when the reply arrives.
                progressDialog = AppUtilsCommon.showDialogProgressBarNew(this);
                Thread grp = new Thread() {

                    @SuppressLint("HandlerLeak")
                    private Handler grpmessageHandler2 = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 2) {
                                // It is dismissed before the response is examined, so it closes
                                // even when the response is empty.
                                progressDialog.dismiss();
                                String resp = msg.getData().getString("text").trim();
                                System.out.println("Response = " + resp);

                                if (resp != null && !resp.equals("")) {

                                    String msgtxt = "";
                                    // Wrapping the reply in brackets lets a single JSON object
                                    // parse as a one-element array. If the server already sent an
                                    // array, the result is a nested array, getJSONObject(0)
                                    // throws, and the exception's message becomes the alert text.
                                    String str = "[" + resp + "]";
                                    try {
                                        JSONArray rs_array = new JSONArray(str);

                                        for (int i = 0; i < rs_array.length(); ++i) {
                                            JSONObject j = rs_array.getJSONObject(i);
                                            String status = j.getString("Status").trim();
                                            // The loop overwrites msgtxt on each pass, so only the
                                            // last element's Message is shown.
                                            msgtxt = j.getString("Message").trim();


                                        }
                                    } catch (Exception ee) {
                                        // On a parse failure, the exception's own message is what
                                        // openResponseDialog displays.
                                        msgtxt = ee.getMessage();

                                    }
                                    Log.e(TAG, "Message  " + msgtxt);
                                    openResponseDialog(msgtxt);


                                } else {
                                    Toast.makeText(ElectricityActivity.this, "Sorry!! Error to connect.",
                                            Toast.LENGTH_SHORT).show();

                                }

                            }
                        }
                    };

                    @Override
                    public void run() {
                        String resp = "";
                        Message grpresp = Message.obtain();
                        grpresp.what = 2;
                        try {
                            resp = CustomHttpClient.executeHttpPost(urllogin);
                            Bundle b = new Bundle();
                            b.putString("text", resp);
                            grpresp.setData(b);
                        } catch (IOException e1) {
                            Bundle b = new Bundle();
                            b.putString("text", resp);
                            grpresp.setData(b);
                            e1.printStackTrace();
                        } catch (Exception e1) {
                            Bundle b = new Bundle();
                            b.putString("text", resp);
                            grpresp.setData(b);
                            e1.printStackTrace();
                            e1.printStackTrace();
                        }
                        grpmessageHandler2.sendMessage(grpresp);
                    }
                };
                grp.start();

                //resetting data after submit data
                et_customernumber.setText("");
                // The form is cleared right after the thread starts, not after the reply; urllogin
                // is already built, so the request is unaffected. NextRechargeDate1 is not
                // cleared, so a later payment reuses the last fetched due date.
                et_customername.setText("");
                et_amount.setText("");
                et_number.setText("");

            }
        }


    }

    /**
     * Fetches DTH plans from url on a worker thread, groups them into "Plan" and "Add-On Pack"
     * categories, and shows a full-screen dialog with a tab for each category. Picking a price in
     * the list dismisses the dialog and writes that price into montrs.
     */
    protected void getDTHplan(String url, EditText montrs) {

        progressDialog3 = AppUtilsCommon.showDialogProgressBarNew(this);
        Thread grp = new Thread() {
            // resp and grpresp are fields of the thread object. The worker writes resp before
            // sending, and the handler reads it directly; the Bundle only ever carries "".
            String resp = "";
            Message grpresp = Message.obtain();

            @SuppressLint("HandlerLeak")
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {

                        String plansDetails = "";
                        List<ModelPlanMainDTH> mainplanlist = new ArrayList<>();
                        // An empty resp, whether the GET failed or the body was empty, gives the
                        // "Plan Not Available" toast and no dialog.
                        if (!resp.equalsIgnoreCase("")) {

                            try {
                                JSONObject jRSON = new JSONObject(resp);
                                // "records" is read as a string and wrapped in brackets, so a
                                // single object parses as a one-element array.
                                plansDetails = jRSON.getString("records");
                                plansDetails = "[" + plansDetails + "]";
                                System.out.println("plansDetails==" + plansDetails);

                                JSONArray jarr1 = new JSONArray(plansDetails);

                                for (int i = 0; i < jarr1.length(); i++) {
                                    JSONObject obj = jarr1.getJSONObject(i);

                                    // Each element is probed for the two categories in separate
                                    // try blocks. A missing "Plan" key doesn't stop "Add-On Pack"
                                    // from being read, and the reverse also holds; a category that
                                    // fails is simply left out of mainplanlist.
                                    try {
                                        String catgory_plan = "Plan";
                                        List<ModelPlanSubDTH> planDetailsList = new ArrayList<>();
                                        plansDetails = obj.getString(catgory_plan);
                                        System.out.println(i + "==" + catgory_plan + "==" + plansDetails);

                                        ModelPlanMainDTH modelPlanMainDTH = new ModelPlanMainDTH();
                                        modelPlanMainDTH.setCategory("Plan");

                                        JSONArray jarrc = new JSONArray(plansDetails);
                                        for (int j = 0; j < jarrc.length(); j++) {
                                            ModelPlanSubDTH frmodelPlanSubDTH = new ModelPlanSubDTH();
                                            JSONObject objc = jarrc.getJSONObject(j);
                                            String rss = objc.getString("rs").trim();
                                            // "rs" holds a JSON object as text and is parsed a
                                            // second time. Each duration key is read
                                            // independently, and a missing key leaves both its
                                            // label and its price as "", which the adapter uses to
                                            // hide that price.
                                            JSONObject rate = new JSONObject(rss);
                                            try {
                                                String rateMnth = rate.getString("1 MONTHS").trim();
                                                frmodelPlanSubDTH.setMonth1("1 MONTHS");
                                                frmodelPlanSubDTH.setMnt1rs(rateMnth);
                                            } catch (Exception eee) {
                                                frmodelPlanSubDTH.setMonth1("");
                                                frmodelPlanSubDTH.setMnt1rs("");
                                            }

                                            try {
                                                String rateMnth = rate.getString("3 MONTHS").trim();
                                                frmodelPlanSubDTH.setMonth3("3 MONTHS");
                                                frmodelPlanSubDTH.setMnt3rs(rateMnth);
                                            } catch (Exception eee) {
                                                frmodelPlanSubDTH.setMonth3("");
                                                frmodelPlanSubDTH.setMnt3rs("");
                                            }

                                            try {
                                                String rateMnth = rate.getString("6 MONTHS").trim();
                                                frmodelPlanSubDTH.setMonth6("6 MONTHS");
                                                frmodelPlanSubDTH.setMnt6rs(rateMnth);
                                            } catch (Exception eee) {
                                                frmodelPlanSubDTH.setMonth6("");
                                                frmodelPlanSubDTH.setMnt6rs("");
                                            }

                                            try {
                                                String rateMnth = rate.getString("1 YEAR").trim();
                                                frmodelPlanSubDTH.setMonth12("1 YEAR");
                                                frmodelPlanSubDTH.setMnt12rs(rateMnth);
                                            } catch (Exception eee) {
                                                frmodelPlanSubDTH.setMonth12("");
                                                frmodelPlanSubDTH.setMnt12rs("");
                                            }

                                            // desc, plan_name and last_update are required. If any
                                            // is missing, the exception reaches the category's
                                            // catch and that whole category is dropped, including
                                            // plans already parsed in it.
                                            String plan_desc = objc.getString("desc").trim();
                                            String plan_name = objc.getString("plan_name").trim();
                                            String plan_last_update = objc.getString("last_update").trim();

                                            frmodelPlanSubDTH.setDesc(plan_desc);
                                            frmodelPlanSubDTH.setPlanname(plan_name);
                                            frmodelPlanSubDTH.setLast_update(plan_last_update);
                                            planDetailsList.add(frmodelPlanSubDTH);
                                        }

                                        modelPlanMainDTH.setPlandetails(planDetailsList);
                                        mainplanlist.add(modelPlanMainDTH);

                                    } catch (Exception ex) {

                                        ex.printStackTrace();
                                    }


                                    // Same parsing as the "Plan" block, but for the "Add-On Pack"
                                    // key and category label.
                                    try {
                                        String catgory_plan = "Add-On Pack";
                                        List<ModelPlanSubDTH> planDetailsList = new ArrayList<>();
                                        plansDetails = obj.getString(catgory_plan);
                                        System.out.println(i + "==" + catgory_plan + "==" + plansDetails);

                                        ModelPlanMainDTH modelPlanMainDTH = new ModelPlanMainDTH();
                                        modelPlanMainDTH.setCategory("Add-On Pack");

                                        JSONArray jarrc = new JSONArray(plansDetails);
                                        for (int j = 0; j < jarrc.length(); j++) {
                                            ModelPlanSubDTH frmodelPlanSubDTH = new ModelPlanSubDTH();
                                            JSONObject objc = jarrc.getJSONObject(j);
                                            String rss = objc.getString("rs").trim();
                                            JSONObject rate = new JSONObject(rss);
                                            try {
                                                String rateMnth = rate.getString("1 MONTHS").trim();
                                                frmodelPlanSubDTH.setMonth1("1 MONTHS");
                                                frmodelPlanSubDTH.setMnt1rs(rateMnth);
                                            } catch (Exception eee) {
                                                frmodelPlanSubDTH.setMonth1("");
                                                frmodelPlanSubDTH.setMnt1rs("");
                                            }

                                            try {
                                                String rateMnth = rate.getString("3 MONTHS").trim();
                                                frmodelPlanSubDTH.setMonth3("3 MONTHS");
                                                frmodelPlanSubDTH.setMnt3rs(rateMnth);
                                            } catch (Exception eee) {
                                                frmodelPlanSubDTH.setMonth3("");
                                                frmodelPlanSubDTH.setMnt3rs("");
                                            }

                                            try {
                                                String rateMnth = rate.getString("6 MONTHS").trim();
                                                frmodelPlanSubDTH.setMonth6("6 MONTHS");
                                                frmodelPlanSubDTH.setMnt6rs(rateMnth);
                                            } catch (Exception eee) {
                                                frmodelPlanSubDTH.setMonth6("");
                                                frmodelPlanSubDTH.setMnt6rs("");
                                            }

                                            try {
                                                String rateMnth = rate.getString("1 YEAR").trim();
                                                frmodelPlanSubDTH.setMonth12("1 YEAR");
                                                frmodelPlanSubDTH.setMnt12rs(rateMnth);
                                            } catch (Exception eee) {
                                                frmodelPlanSubDTH.setMonth12("");
                                                frmodelPlanSubDTH.setMnt12rs("");
                                            }

                                            String plan_desc = objc.getString("desc").trim();
                                            String plan_name = objc.getString("plan_name").trim();
                                            String plan_last_update = objc.getString("last_update").trim();

                                            frmodelPlanSubDTH.setDesc(plan_desc);
                                            frmodelPlanSubDTH.setPlanname(plan_name);
                                            frmodelPlanSubDTH.setLast_update(plan_last_update);
                                            planDetailsList.add(frmodelPlanSubDTH);
                                        }

                                        modelPlanMainDTH.setPlandetails(planDetailsList);
                                        mainplanlist.add(modelPlanMainDTH);

                                    } catch (Exception ex) {

                                        ex.printStackTrace();
                                    }

                                }
                            } catch (Exception ex) {
                                // A failure while parsing "records" discards everything, so no
                                // dialog opens even if some categories had already parsed.
                                mainplanlist.clear();
                                ex.printStackTrace();
                                Toast.makeText(ElectricityActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            mainplanlist.clear();
                            Toast.makeText(ElectricityActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();
                        }
                        // Dismissed only after all parsing is done, just before deciding whether
                        // to open the dialog.
                        progressDialog3.dismiss();

                        // The dialog opens only when at least one category was parsed.
                        if (mainplanlist.size() > 0) {
                            System.out.println("dialog open=========");

                            final Dialog plandialog = new Dialog(ElectricityActivity.this);
                            plandialog.getWindow();
                            plandialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            plandialog.setContentView(R.layout.planlist_maindth);
                            plandialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                            plandialog.setCancelable(true);

                            TextView textViewcategory = (TextView) plandialog.findViewById(R.id.textViewcategory);
                            // At first the list shows the first "Plan" category. If only "Add-On
                            // Pack" exists, the list starts empty and the category label keeps its
                            // layout text until the add-on tab is tapped.
                            try {
                                for (int i = 0; i < mainplanlist.size(); i++) {
                                    String cat = mainplanlist.get(i).getCategory();
                                    if (cat.equalsIgnoreCase("Plan")) {
                                        List<ModelPlanSubDTH> planDetailsList = mainplanlist.get(i).getPlandetails();
                                        textViewcategory.setText("Plan");
                                        TansAdapterPlanDTH tansAdapterPlan = new TansAdapterPlanDTH(ElectricityActivity.this, planDetailsList, plandialog, montrs);
                                        ListView lazyList = (ListView) plandialog.findViewById(R.id.lazyList1);
                                        lazyList.setAdapter(tansAdapterPlan);
                                        tansAdapterPlan.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            TextView textViewplan = (TextView) plandialog.findViewById(R.id.textViewplan);
                            TextView textViewaddon = (TextView) plandialog.findViewById(R.id.textViewaddon);

                            // Each tab tap builds a new adapter from the stored category list
                            // rather than swapping data inside an existing adapter.
                            textViewplan.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    try {
                                        for (int i = 0; i < mainplanlist.size(); i++) {
                                            String cat = mainplanlist.get(i).getCategory();
                                            if (cat.equalsIgnoreCase("Plan")) {
                                                List<ModelPlanSubDTH> planDetailsList = mainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("Plan");
                                                TansAdapterPlanDTH tansAdapterPlan = new TansAdapterPlanDTH(ElectricityActivity.this, planDetailsList, plandialog, montrs);
                                                ListView lazyList = (ListView) plandialog.findViewById(R.id.lazyList1);
                                                lazyList.setAdapter(tansAdapterPlan);
                                                tansAdapterPlan.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });

                            // Mirrors the plan tab, but selects the "Add-On Pack" category.
                            textViewaddon.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    try {
                                        for (int i = 0; i < mainplanlist.size(); i++) {
                                            String cat = mainplanlist.get(i).getCategory();
                                            if (cat.equalsIgnoreCase("Add-On Pack")) {
                                                List<ModelPlanSubDTH> planDetailsList = mainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("Add-On Pack");
                                                TansAdapterPlanDTH tansAdapterPlan = new TansAdapterPlanDTH(ElectricityActivity.this, planDetailsList, plandialog, montrs);
                                                ListView lazyList = (ListView) plandialog.findViewById(R.id.lazyList1);
                                                lazyList.setAdapter(tansAdapterPlan);
                                                tansAdapterPlan.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }


                                }
                            });

                            plandialog.show();
                        } else {
                            System.out.println("list empty=======");
                        }

                    }
                }
            };

            @Override
            public void run() {
                try {
                    // what is set before the GET, so the catch path also sends code 2 and the
                    // handler always runs.
                    grpresp.what = 2;
                    // A blocking GET, off the UI thread; its body is kept in the resp field that
                    // the handler reads.
                    resp = CustomHttpClient.executeHttpGet(url);

                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                } catch (Exception e1) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                    e1.printStackTrace();
                    // resp is forced to "" so the handler treats any failed GET as an empty
                    // response.
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }
        };
        grp.start();
    }

    /**
     * List adapter for the plan dialog. Each row shows up to four duration prices together with
     * the plan name, description and update time, and tapping a price closes the owning dialog and
     * copies the price into the target EditText.
     */
    public class TansAdapterPlanDTH extends BaseAdapter {

        private Context context;
        private List<ModelPlanSubDTH> mlist;
        private LayoutInflater inflater;
        private Dialog dialog;
        private EditText montrs;

        /**
         * montrs is the field that receives the chosen price, and dialog is closed when a price is
         * chosen; both come from getDTHplan.
         */
        public TansAdapterPlanDTH(Context context, List<ModelPlanSubDTH> mlist, Dialog dialog, final EditText montrs) {
            this.context = context;
            this.dialog = dialog;
            this.montrs = montrs;
            this.mlist = mlist;
            inflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        /**
         * Returns the position itself rather than the model; code that needs the model reads mlist
         * directly.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // View-holder pattern: a new row is inflated and its child lookups are cached in the
            // tag, and recycled rows reuse those lookups through the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dthplanrow, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.text1month = convertView.findViewById(R.id.text1month);
                viewHolder.text3month = convertView.findViewById(R.id.text3month);
                viewHolder.text6month = convertView.findViewById(R.id.text6month);
                viewHolder.text12month = convertView.findViewById(R.id.text12month);
                viewHolder.textplanname = convertView.findViewById(R.id.textplanname);
                viewHolder.textdesc = convertView.findViewById(R.id.textdesc);
                viewHolder.textlastupdate = convertView.findViewById(R.id.textlastupdate);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final ModelPlanSubDTH mlt = mlist.get(i);

            // An empty label means that duration was absent in the response. Visibility is set in
            // both branches because a recycled row may still carry the previous row's state.
            String mnth1 = mlt.getMonth1();
            if (mnth1.equalsIgnoreCase("")) {
                viewHolder.text1month.setVisibility(View.GONE);
            } else {
                viewHolder.text1month.setVisibility(View.VISIBLE);
                // For example, label "1 MONTHS" with price "199" is shown as "1 MONTHS" on one
                // line and "Rs. 199" on the next.
                viewHolder.text1month.setText("" + mnth1 + "\nRs. " + mlt.getMnt1rs());
            }

            String mnth3 = mlt.getMonth3();
            if (mnth3.equalsIgnoreCase("")) {
                viewHolder.text3month.setVisibility(View.GONE);
            } else {
                viewHolder.text3month.setVisibility(View.VISIBLE);
                viewHolder.text3month.setText("" + mnth3 + "\nRs. " + mlt.getMnt3rs());
            }

            String mnth6 = mlt.getMonth6();
            if (mnth6.equalsIgnoreCase("")) {
                viewHolder.text6month.setVisibility(View.GONE);
            } else {
                viewHolder.text6month.setVisibility(View.VISIBLE);
                viewHolder.text6month.setText("" + mnth6 + "\nRs. " + mlt.getMnt6rs());
            }

            String mnth12 = mlt.getMonth12();
            if (mnth12.equalsIgnoreCase("")) {
                viewHolder.text12month.setVisibility(View.GONE);
            } else {
                viewHolder.text12month.setVisibility(View.VISIBLE);
                viewHolder.text12month.setText("" + mnth12 + "\nRs. " + mlt.getMnt12rs());
            }


            viewHolder.textplanname.setText("" + mlt.getPlanname());
            viewHolder.textdesc.setText("" + mlt.getDesc());
            // last_update is shown exactly as received, without formatting.
            viewHolder.textlastupdate.setText("Updated On : " + mlt.getLast_update());

            // The price listeners are reassigned on every bind so that a recycled row acts on the
            // current mlt, not on the row it last showed.
            viewHolder.text1month.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // A failing dismiss is ignored so that the price is still written into
                        // montrs.
                        dialog.dismiss();
                    } catch (Exception ccc) {
                    }
                    String rrss = mlt.getMnt1rs().trim();
                    montrs.setText("" + rrss);
                }
            });
            viewHolder.text3month.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ccc) {
                    }
                    String rrss = mlt.getMnt3rs().trim();
                    montrs.setText("" + rrss);
                }
            });
            viewHolder.text6month.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ccc) {
                    }
                    String rrss = mlt.getMnt6rs().trim();
                    montrs.setText("" + rrss);
                }
            });
            viewHolder.text12month.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ccc) {
                    }
                    String rrss = mlt.getMnt12rs().trim();
                    montrs.setText("" + rrss);
                }
            });

            return convertView;
        }

        public class ViewHolder {
            public TextView text1month, text3month, text6month, text12month, textplanname, textdesc, textlastupdate;
        }
    }

    /**
     * Runs the bill-fetch lookup. It shows progress on the UI thread, downloads in the background,
     * and on success fills the customer name and amount, stores the due date, and opens a
     * customer-info dialog.
     */
    class DownloaderBillFetch extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground; it reuses the shared progressDialog
            // field.
            progressDialog = AppUtilsCommon.showDialogProgressBarNew(ElectricityActivity.this);
        }

        @Override
        protected String doInBackground(String... aurl) {
            // Download.getText runs on the background thread, and its result is handed to
            // onPostExecute on the UI thread.
            return Download.getText(aurl[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // An empty result gives the "Customer Info Not Available" toast with no further
            // parsing.
            if (!result.equalsIgnoreCase("")) {

                try {

                    // tel, operator and records are required at the top level even when status is
                    // not "1"; a missing one throws into the catch, which shows the same toast.
                    JSONObject jRSON = new JSONObject(result);
                    String tel = jRSON.getString("tel").trim();
                    String operator = jRSON.getString("operator").trim();

                    JSONArray jarr1 = jRSON.getJSONArray("records");
                    // Only the first record is used; an empty records array throws into the catch.
                    JSONObject obj = jarr1.getJSONObject(0);


                    String status = jRSON.getString("status").trim();
                    // Only a status of "1", after trimming, counts as success; any other value
                    // gives the toast.
                    if (status.trim().equalsIgnoreCase("1")) {
                        String billamount = obj.getString("Billamount").trim();
                        String customername = obj.getString("CustomerName").trim();
                        // The due date is kept in the field so that the next payment request can
                        // embed it.
                        NextRechargeDate1 = obj.getString("Duedate").trim();
                        String billdate = obj.getString("Billdate").trim();

                        final Dialog dialog = new Dialog(ElectricityActivity.this);
                        dialog.getWindow();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dthcustinfodialogeee);
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        dialog.setCancelable(true);

                        TextView textcustinfottl = dialog.findViewById(R.id.textcustinfottl);
                        TextView textdthoperator = dialog.findViewById(R.id.textdthoperator);
                        TextView textdthcustname = dialog.findViewById(R.id.textdthcustname);
                        TextView textdthstatus = dialog.findViewById(R.id.textdthstatus);
                        TextView textdthmonthrech = dialog.findViewById(R.id.textdthmonthrech);
                        TextView textdthbalance = dialog.findViewById(R.id.textdthbalance);
                        TextView textdthplan = dialog.findViewById(R.id.textdthplan);
                        TextView textdthnextrech = dialog.findViewById(R.id.textdthnextrech);
                        Button textdthcustclose = dialog.findViewById(R.id.textdthcustclose);

                        textcustinfottl.setText("Electricity Customer Info");
                        textdthoperator.setText(tel + " - " + operator);
                        textdthcustname.setText("Name : " + customername);
                        textdthstatus.setText("");
                        textdthmonthrech.setText("Bill Amount : " + billamount.replace("\\u00a0", "").trim());

                        System.out.println("text==" + billamount.replace("\\u00a0", "").trim());

                        textdthbalance.setText("Bill Date : " + billdate);
                        textdthplan.setText("Due Date : " + NextRechargeDate1);
                        textdthnextrech.setText("");

                        // The amount is cleared before the fill is attempted, so a failed parse
                        // leaves it empty for the user.
                        et_amount.setText("");
                        et_customername.setText("" + customername.trim());

                        String text = billamount + "";
                        // Worked example: "Rs. 1,234.50" loses its spaces to become "Rs.1,234.50",
                        // then its commas to become "Rs.1234.50", then "Rs." to become "1234.50".
                        text = text.replace("\\u00a0", "").replace(" ", "").replace(",", "").replace("Rs.", "").trim();
                        // \h matches horizontal whitespace, including the no-break space, so this
                        // strips leading and trailing characters that the plain replaces above
                        // leave behind.
                        text = text.replaceAll("(^\\h*)|(\\h*$)", "");

                        try {
                            // Rounds up to a whole number: 1234.50 becomes 1235 and 1234.00 stays
                            // 1234. The field is then made non-focusable so the fetched amount
                            // can't be edited.
                            int amount = (int) Math.ceil(Double.parseDouble(text));
                            et_amount.setText("" + amount);
                            et_amount.setVisibility(View.VISIBLE);
                            et_amount.setFocusable(false);

                        } catch (Exception ww) {
                            // If parsing fails, the field stays empty and is made editable in
                            // touch mode so the amount can be typed in.
                            et_amount.setVisibility(View.VISIBLE);
                            et_amount.setFocusableInTouchMode(true);
                        }

                        System.out.println("amttext==" + text);

                        textdthcustclose.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();


                    } else {
                        Toast.makeText(ElectricityActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(ElectricityActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(ElectricityActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Scans the whole array without breaking, so it returns the last case-insensitive match; the
     * names in op are distinct, so this is also the only match. It returns -1 when nothing
     * matches, and a null name throws NullPointerException.
     */
    private int operatorIndex(String name) {
        int index = -1;
        for (int i = 0; i < op.length; i++) {
            if (name.equalsIgnoreCase(op[i]))
                index = i;
        }
        return index;
    }

    /**
     * Fetches DTH customer details from url on a worker thread and shows them in a full-screen
     * dialog, labelled with the given operator. Any failure shows a toast instead.
     */
    protected void getDTHinfo(String url, final String operator) {

        progressDialog2 = AppUtilsCommon.showDialogProgressBarNew(this);
        Thread grp = new Thread() {
            // As in getDTHplan, the handler reads resp from this thread object rather than from
            // the message Bundle.
            String resp = "";
            Message grpresp = Message.obtain();

            @SuppressLint("HandlerLeak")
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {
                        // The progress dialog is dismissed first, so it closes whatever the
                        // response contains.
                        progressDialog2.dismiss();
                        if (!resp.equalsIgnoreCase("")) {

                            try {
                                JSONObject jRSON = new JSONObject(resp);
                                // The "DATA" object must hold all six keys; any missing one throws
                                // and shows the toast instead of the dialog.
                                JSONObject resdata = jRSON.getJSONObject("DATA");
                                String vc = resdata.getString("VC").trim();
                                String monthly = resdata.getString("Monthly").trim();
                                String balance = resdata.getString("Balance").trim();
                                String name = resdata.getString("Name").trim();
                                String nextrech = resdata.getString("Next Recharge Date").trim();
                                String plan = resdata.getString("Plan").trim();

                                final Dialog dialog = new Dialog(ElectricityActivity.this);
                                dialog.getWindow();
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dthcustinfodialog);
                                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                dialog.setCancelable(true);

                                TextView textdthoperator = (TextView) dialog.findViewById(R.id.textdthoperator);
                                TextView textdthcustname = (TextView) dialog.findViewById(R.id.textdthcustname);
                                TextView textdthstatus = (TextView) dialog.findViewById(R.id.textdthstatus);
                                TextView textdthmonthrech = (TextView) dialog.findViewById(R.id.textdthmonthrech);
                                TextView textdthbalance = (TextView) dialog.findViewById(R.id.textdthbalance);
                                TextView textdthplan = (TextView) dialog.findViewById(R.id.textdthplan);
                                TextView textdthnextrech = (TextView) dialog.findViewById(R.id.textdthnextrech);
                                Button textdthcustclose = (Button) dialog.findViewById(R.id.textdthcustclose);

                                textdthoperator.setText(vc + " - " + operator);
                                textdthcustname.setText("Name : " + name);
                                textdthmonthrech.setText("MonthlyRecharge : " + monthly);
                                // Every hyphen is removed, not just a leading one: "-150.00"
                                // becomes "150.00".
                                textdthbalance.setText("Balance : " + balance.replace("-", ""));
                                textdthplan.setText("Plan Name : " + plan);
                                textdthnextrech.setText("NextRecharge Date : " + nextrech);

                                textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(ElectricityActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(ElectricityActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                        }

                    }
                }
            };

            @Override
            public void run() {
                try {
                    // what is set before the GET, so the catch path also delivers code 2.
                    grpresp.what = 2;
                    resp = CustomHttpClient.executeHttpGet(url);
                    System.out.println("oper==" + resp);

                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                } catch (Exception e1) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                    e1.printStackTrace();
                    // Forced to "" so that a failed GET leads to the toast branch in the handler.
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }
        };
        grp.start();
    }

    /**
     * Shows msg in an alert whose confirm button closes it with an animation; the form fields are
     * cleared at the same moment the alert appears.
     */
    private void openResponseDialog(String msg) {
        new KAlertDialog(this)
                .setTitleText("")
                .setContentText(msg)
                .setConfirmClickListener(new KAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {

                        sDialog.dismissWithAnimation();

                    }
                }).show();

        //reseting the text values
        et_amount.setText("");
        et_number.setText("");

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
