/*
 * Runs a recharge screen for one operator, keyed by customer ID and amount; the operator comes
 * from the launching Intent. From this screen the user can look up the subscriber's account,
 * browse priced plans, request a refresh and confirm a recharge that is posted to the server.
 * Every network call follows one pattern: a worker Thread makes the blocking HTTP request, then
 * sends a Message with what = 2 to a Handler created on the UI thread, whose handleMessage parses
 * the JSON and updates views or opens dialogs. onCreate must fill the operator fields before
 * initComponent runs, because it and every click branch read them. A recent-transactions list is
 * loaded once at start into the history pane. A nested BaseAdapter shows plan rows, and tapping a
 * price cell writes that amount back into the amount field.
 */
package com.mobile.onepayexpress.activitynew;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DTHActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Log tag, used only when the refresh branch of onClick logs its request URL.
     */
    String TAG = "PrepaidActivity";

    String flag = "";
    /**
     * Operator name from the Intent. It selects the customer ID rules, heads the screen and
     * dialogs, and is sent as the operator in the recharge request.
     */
    String operatorname = "";
    /**
     * Drawable resource id for the operator logo, shown in the header and in the recharge
     * confirmation; 0 when the extra is absent.
     */
    int operatorimage;
    /**
     * Operator code for the account lookup and refresh requests; when it is empty, the plan and
     * refresh branches only show a toast.
     */
    String operator_roffer = "";
    /**
     * Operator code inserted into the plan-list request by the browse branch.
     */
    String operator_plan = "";

    private ImageView iv_oprator;
    private EditText et_number, et_amount;
    /**
     * MobileNoError reports ID validation failures, MobileNoError1 holds the static format hint
     * for the operator, MobileNoCount shows the live length of the entry, and Amounterror reports
     * an empty amount.
     */
    private TextView MobileNoCount,MobileNoError,MobileNoError1, OperatorError,tv_operator, Amounterror;
    private Button bt_recharge;

    private ImageView backarrow;

    /**
     * One progress dialog per request kind: progressDialog for the recharge post, progressDialog2
     * for the account lookup, and progressDialog3 shared by the refresh and plan-list requests.
     * Each handler dismisses the field its starter assigned.
     */
    Dialog progressDialog,progressDialog2,progressDialog3;

    /**
     * The two tab panes; after a tab click exactly one of them is visible.
     */
    private RelativeLayout historyView;
    private LinearLayout rechargeView;
    private TextView rechargeViewTab;
    private TextView historyViewTab,tv_refresh;
    private RecyclerView recyclerView ;
    /**
     * Placeholder in the history pane, hidden once a transaction response yields at least one
     * entry.
     */
    private LinearLayout ll_coming_soon;

    /**
     * Backing list for the history RecyclerView. Every getLast5Trans response clears and refills
     * it, and the adapter is handed this same list object.
     */
    private List<ModelLastTxn> lastlist = new ArrayList<>();
    private TextView tv_browse_plan;
    private TextView tv_roffer_plan;

    /**
     * Reads the operator extras before initComponent, which needs them for the header, the ID hint
     * and all later requests. Any exception while reading is swallowed, leaving the fields at
     * their initial values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth);
        try {Intent intent = getIntent();
            flag = intent.getStringExtra("flag");
            operatorname = intent.getStringExtra("operator");
            operatorimage = intent.getIntExtra("operatorimage",0);
            operator_roffer = intent.getStringExtra("operator_roffer");
            operator_plan = intent.getStringExtra("operator_plan");
        } catch (Exception e) {}
        initComponent();
    }

    /**
     * Binds the views, fills the header from the operator extras, installs the text watchers and
     * one shared click listener, then starts the history load only when a network is available.
     */
    private void initComponent() {
        recyclerView = findViewById(R.id.recyclerView);
        iv_oprator = findViewById(R.id.opImage);
        backarrow = findViewById(R.id.backarrow);
        et_number = findViewById(R.id.et_number);
        et_amount = findViewById(R.id.et_amount);
        tv_operator = findViewById(R.id.title);
        tv_refresh = findViewById(R.id.tv_refresh);
        MobileNoError1 = findViewById(R.id.MobileNoError1);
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

        iv_oprator.setImageResource(operatorimage);
        tv_operator.setText(operatorname);


        // Shows a fixed ID format hint for the three operators that have one. For any other
        // operator the hint line is set to GONE, so it is removed from the layout rather than just
        // emptied.
        if (operatorname.equalsIgnoreCase("AirtelDTH")) {
            MobileNoError1.setText("Customer ID starts with 3 and 10 digits long");
        } else if (operatorname.equalsIgnoreCase("DishTV")) {
            MobileNoError1.setText("Customer ID starts with 0  and 11 digits long");
        } else if (operatorname.equalsIgnoreCase("TataSky")){
            MobileNoError1.setText("Customer ID starts with 1  and 10 digits long");
        } else {
            MobileNoError1.setVisibility(View.GONE);
        }


        // Shows the running length of the customer ID. For example, typing a 4th character shows
        // "Number Digit- 4" and hides the ID error, while 1 to 3 characters leave a shown error in
        // place. Clearing the field hides the counter.
        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    MobileNoCount.setVisibility(View.VISIBLE);
                    MobileNoCount.setText("Number Digit- " + s.length());
                    if (s.length() > 3) {
                        MobileNoError.setVisibility(View.GONE);
                    }
                } else {
                    MobileNoCount.setVisibility(View.GONE);
                }
            }
        });
        // Any amount text hides the amount error. Emptying the field does not bring the error
        // back; only the next recharge tap does.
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

        // All clickable views share this activity as their listener, and onClick tells them apart
        // by reference identity.
        bt_recharge.setOnClickListener(this);
        backarrow.setOnClickListener(this);
        rechargeViewTab.setOnClickListener(this);
        historyViewTab.setOnClickListener(this);
        tv_browse_plan.setOnClickListener(this);
        tv_roffer_plan.setOnClickListener(this);
        tv_refresh.setOnClickListener(this);

        // With no network only a toast appears, and the history pane keeps its placeholder;
        // nothing retries the load later.
        if (!Apputils.isNetworkAvailable(this)) {
            Toast.makeText(this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            getLast5Trans();
        }

    }

    /**
     * Loads the recent transactions of the logged-in user into the history pane. A refusal reply
     * logs the user out; any other failure shows a toast but still rebinds the list with whatever
     * was parsed.
     */
    private void getLast5Trans() {
        // The Apputils template gets the stored username, password and the AppUtilsCommon.getIMEI
        // value, each URL-encoded. Encoding also turns any '$' or '\' into percent escapes, which
        // replaceAll would otherwise treat as special in a replacement.
        String urllogin = new String(Apputils.LastTrans_Url)
                .replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERNAME)))
                .replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_PASSWORD)))
                .replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getIMEI(this)));

        // Only run executes on the worker thread; it performs the blocking POST and hands the text
        // to grpmessageHandler2.
        Thread t = new Thread() {
            public void run() {
                Message msg2 = Message.obtain();
                msg2.what = 2;
                try {
                    // Any failure, I/O or otherwise, is reported as empty text, which the handler
                    // treats as a connection error.
                    String resp = CustomHttpClient.executeHttpPost(urllogin);
                    Bundle b = new Bundle();
                    b.putString("text", resp);
                    msg2.setData(b);
                } catch (IOException e1) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    msg2.setData(b);
                    e1.printStackTrace();
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    msg2.setData(b);
                    e.printStackTrace();
                }
                // Sent on every path, so the handler runs exactly once per call.
                grpmessageHandler2.sendMessage(msg2);
            }

            // This Handler is a field initializer of the anonymous Thread, so it is created while
            // the Thread object is built on the UI thread. It is therefore bound to the main
            // looper, and handleMessage can update views and show toasts.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        // Cleared before parsing, so a repeated load replaces the previous entries
                        // instead of appending to them.
                        lastlist.clear();
                        // Trimmed so that a whitespace-only reply counts as empty and takes the
                        // connection-error path.
                        String chkinput = msg.getData().getString("text").trim();
                        System.out.println("Response = " + chkinput);

                        // A reply containing either refusal phrase shows a toast, logs the user
                        // out and returns without touching the list view.
                        if (!chkinput.contains("Not Authorised") && !chkinput.contains("Invalid MobileNo Or Password")) {
                            if (chkinput != null && !chkinput.equals("")) {
                                try {
                                    // Expects a top-level JSON array of transaction objects, each
                                    // with every listed key. getString throws on a missing key,
                                    // and the catch then keeps only the entries parsed before the
                                    // failing one.
                                    JSONArray jarry = new JSONArray(chkinput);
                                    for (int i = 0; i < jarry.length(); i++) {
                                        JSONObject jobject;
                                        jobject = jarry.getJSONObject(i);
                                        String Id = jobject.getString("Id").trim();
                                        String ServiceName = jobject.getString("ServiceName").trim();
                                        String ServiceType = jobject.getString("ServiceType").trim();
                                        String MobileNo = jobject.getString("MobileNo").trim();
                                        String Status = jobject.getString("Status").trim();
                                        String Amount = jobject.getString("Amount").trim();
                                        String TransactionId = jobject.getString("TransactionId").trim();
                                        String OpeningBal = jobject.getString("OpeningBal").trim();
                                        String ClosingBal = jobject.getString("ClosingBal").trim();
                                        String Commission = jobject.getString("Commission").trim();
                                        String Surcharge = jobject.getString("Surcharge").trim();
                                        String Commission_Value = jobject.getString("Commission_Value").trim();
                                        String Surcharge_Value = jobject.getString("Surcharge_Value").trim();
                                        String ClientTxId = jobject.getString("ClientTxId").trim();
                                        String RechargeDate = jobject.getString("RechargeDate").trim();
                                        String Comm_Sur_Type = jobject.getString("Comm_Sur_Type").trim();
                                        String Effective_Amount = jobject.getString("Effective_Amount").trim();
                                        ModelLastTxn rech = new ModelLastTxn();

                                        rech.setId(Id);
                                        rech.setServiceName(ServiceName);
                                        rech.setServiceType(ServiceType);
                                        rech.setMobileNo(MobileNo);
                                        rech.setStatus(Status);
                                        rech.setAmount(Amount);
                                        rech.setTransactionId(TransactionId);
                                        rech.setOpeningBal(OpeningBal);
                                        rech.setClosingBal(ClosingBal);
                                        rech.setCommission(Commission);
                                        rech.setSurcharge(Surcharge);
                                        rech.setClientTxId(ClientTxId);
                                        rech.setCommission_Value(Commission_Value);
                                        rech.setSurcharge_Value(Surcharge_Value);
                                        rech.setRechargeDate(RechargeDate);
                                        rech.setComm_Sur_Type(Comm_Sur_Type);
                                        rech.setEffective_Amount(Effective_Amount);
                                        lastlist.add(rech);
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(DTHActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(DTHActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(DTHActivity.this, "You need to Login...!!!", Toast.LENGTH_SHORT).show();
                            AppUtilsCommon.getLogoutApp(DTHActivity.this);
                            return;
                        }

                        // The placeholder is only ever hidden here, never shown again. A new
                        // layout manager and adapter are set on each response, even after a parse
                        // failure.
                        if (lastlist.size() > 0)ll_coming_soon.setVisibility(View.GONE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                        recyclerView.setAdapter(new TransactionAdapter(DTHActivity.this, lastlist));
                    }
                }
            };
        };
        t.start();
    }

    /**
     * Dispatches by comparing the clicked view with each stored field. The if blocks are
     * independent and at most one matches a click. The lookup, plan, refresh and recharge branches
     * validate input first and only start a request when it passes.
     */
    @Override
    public void onClick(View view) {
        // Account lookup: the ID length must match the operator's rule before getDTHinfo runs. For
        // example, with an operator that needs 11 digits, a 10-character entry shows "Please enter
        // 11 digit Number." and sends nothing.
        if (view == tv_roffer_plan) {
            String mobi = et_number.getText().toString().trim();
            // An empty operator name means no operator was passed, and the ID error line is reused
            // to say so.
            if (operatorname.equalsIgnoreCase("")) {
                MobileNoError.setVisibility(View.VISIBLE);
                MobileNoError.setText("Customer Info Not Available");
            } else {
                if (operatorname.equalsIgnoreCase("AirtelDTH")) {
                    if (mobi.length() != 10) {
                        MobileNoError.setVisibility(View.VISIBLE);
                        MobileNoError.setText("Please enter 10 digit Number.");
                    } else {
                        // The trimmed ID goes into the template as typed, while the operator code
                        // is URL-encoded. operatorname is passed along only for the dialog
                        // heading.
                        getDTHinfo("https://plans.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                                .replaceAll("<mobi>", mobi)
                                .replaceAll("<optr>", URLEncoder.encode(operator_roffer)), operatorname);
                    }
                } else if (operatorname.equalsIgnoreCase("DishTV")) {
                    if (mobi.length() != 11) {
                        MobileNoError.setVisibility(View.VISIBLE);
                        MobileNoError.setText("Please enter 11 digit Number.");
                    } else {
                        getDTHinfo("https://plans.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                                .replaceAll("<mobi>", mobi)
                                .replaceAll("<optr>", URLEncoder.encode(operator_roffer)), operatorname);
                    }
                } else if (operatorname.equalsIgnoreCase("TataSky")) {
                    if (mobi.length() != 10) {
                        MobileNoError.setVisibility(View.VISIBLE);
                        MobileNoError.setText("Please enter 10 digit Number.");
                    } else {
                        getDTHinfo("https://plans.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                                .replaceAll("<mobi>", mobi)
                                .replaceAll("<optr>", URLEncoder.encode(operator_roffer)), operatorname);
                    }
                } else if (operatorname.equalsIgnoreCase("VideoconD2H")) {
                    // Range rule for this operator: accepted lengths are 6 to 9, so entries of 5
                    // or 10 characters are both rejected.
                    if (mobi.length() <= 5 || mobi.length() >= 10) {
                        MobileNoError.setVisibility(View.VISIBLE);
                        MobileNoError.setText("Please enter 6 to 9 digit Number.");
                    } else {
                        getDTHinfo("https://plans.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                                .replaceAll("<mobi>", mobi)
                                .replaceAll("<optr>", URLEncoder.encode(operator_roffer)), operatorname);
                    }
                } else if (operatorname.equalsIgnoreCase("SunTV")) {
                    if (mobi.length() != 11) {
                        MobileNoError.setVisibility(View.VISIBLE);
                        MobileNoError.setText("Please enter 11 digit Number.");
                    } else {
                        getDTHinfo("https://plans.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                                .replaceAll("<mobi>", mobi)
                                .replaceAll("<optr>", URLEncoder.encode(operator_roffer)), operatorname);
                    }
                } else {
                    // Fallback for any other non-empty operator name: there is no length rule, and
                    // the lookup is sent directly.
                    getDTHinfo("https://plans.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                            .replaceAll("<mobi>", mobi)
                            .replaceAll("<optr>", URLEncoder.encode(operator_roffer)), operatorname);
                }
            }
        }
        // Plan listing: availability is judged by operator_roffer being non-empty, while the
        // request carries operator_plan. et_amount is handed down so that a tapped price can fill
        // it.
        if (view == tv_browse_plan) {
            if (operatorname.equalsIgnoreCase("")) {
                Toast.makeText(this, "Select Operator", Toast.LENGTH_LONG).show();
            } else {
                if (operator_roffer.equalsIgnoreCase("")) {
                    Toast.makeText(this, "DTH Plans Not Available For " + operatorname, Toast.LENGTH_LONG).show();
                } else {
                    getDTHplan("https://plans.example/MPLAN/Services/API.asmx/DTH?Url=apikey=YOUR_API_KEY%7Coperator=<optr>"
                            .replaceAll("<optr>", URLEncoder.encode(operator_plan)), et_amount);
                }
            }
        }

        // Tab switch: shows one pane, hides the other, and marks the active tab with the accent
        // colour and the inactive one with light grey.
        if (view == rechargeViewTab) {
            historyView.setVisibility(View.GONE);
            rechargeView.setVisibility(View.VISIBLE);
            rechargeViewTab.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            historyViewTab.setBackgroundColor(getResources().getColor(R.color.light_grey));
        }

        if (view == historyViewTab) {
            historyView.setVisibility(View.VISIBLE);
            rechargeView.setVisibility(View.GONE);
            rechargeViewTab.setBackgroundColor(getResources().getColor(R.color.light_grey));
            historyViewTab.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }

        // The back arrow closes the screen without confirmation.
        if (view == backarrow) {
            finish();
        }

        // Refresh needs at least 5 characters of ID and a non-empty operator_roffer; the resulting
        // URL is logged and passed to getRefres.
        if (view == tv_refresh) {
            if (et_number.getText().length() < 5) {
                MobileNoError.setVisibility(View.VISIBLE);
                MobileNoError.setText("Enter Valid CustomerID");
            } else {
                if (operator_roffer.equalsIgnoreCase("")) {
                    Toast.makeText(this, "DTH Plans Not Available For " + operatorname, Toast.LENGTH_LONG).show();
                } else {
                    // Same placeholder pattern as the lookup URL: the trimmed ID as typed and the
                    // URL-encoded operator_roffer.
                    String urloperator = "https://plans.example/MPLAN/Services/API.asmx/DTH_Heavy?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                            .replaceAll("<mobi>", et_number.getText().toString().trim())
                            .replaceAll("<optr>", URLEncoder.encode(operator_roffer));
                    Log.e(TAG, "urloperator  " + urloperator);
                    getRefres(urloperator);
                }
            }
        }

        // Recharge: an ID shorter than 5 characters, or an empty amount, stops here with an inline
        // error. Only the emptiness of the amount is checked. Otherwise a confirmation dialog
        // shows the logo, amount, operator and ID.
        if (view == bt_recharge) {
            if (et_number.getText().length() < 5) {
                MobileNoError.setVisibility(View.VISIBLE);
                MobileNoError.setText("Enter Valid CustomerID");
            } else if (et_amount.getText().length() <= 0) {
                Amounterror.setVisibility(View.VISIBLE);
                Amounterror.setText("Enter Valid Amount");
            } else {
                final Dialog dialog1 = new Dialog(DTHActivity.this);
                final Window window = dialog1.getWindow();
                // requestWindowFeature has to run before setContentView, since the window rejects
                // feature requests once content is added.
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.dialog_recharge_confiorm);
                // Applied after setContentView so the dialog spans the screen width and is only as
                // tall as its content; the transparent background lets the layout's own shape
                // show.
                dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog1.setCancelable(true);
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog1.show();

                ImageView logo = (ImageView) dialog1.findViewById(R.id.logo);
                TextView amount = (TextView) dialog1.findViewById(R.id.amount);
                TextView operator = (TextView) dialog1.findViewById(R.id.operator);
                TextView number = (TextView) dialog1.findViewById(R.id.number);
                TextView ok = (TextView) dialog1.findViewById(R.id.ok);
                TextView cancel = (TextView) dialog1.findViewById(R.id.cancel);

                logo.setImageResource(operatorimage);
                // Shows the raw field text after "Rs : "; nothing is formatted or rounded.
                amount.setText("Rs : " + et_amount.getText());
                operator.setText(operatorname);
                number.setText(et_number.getText());

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog1.dismiss();
                    }
                });

                // On confirm the dialog closes first. The recharge URL is then built from the
                // field values as they stand at tap time: type "DTH", the operator name, amount,
                // customer ID and circle "All", plus the stored credentials and IMEI value, each
                // URL-encoded.
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog1.dismiss();
                        String urllogin = new String(Apputils.RECHARGE_Url)
                                .replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(DTHActivity.this, PrefManager.PREF_USERNAME)))
                                .replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(DTHActivity.this, PrefManager.PREF_PASSWORD)))
                                .replaceAll("<rtyp>", URLEncoder.encode("DTH"))
                                .replaceAll("<opt>", URLEncoder.encode(operatorname))
                                .replaceAll("<amt>", URLEncoder.encode(et_amount.getText().toString()))
                                .replaceAll("<rmob>", URLEncoder.encode(et_number.getText().toString()))
                                .replaceAll("<cir>", URLEncoder.encode("All"))
                                .replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getIMEI(DTHActivity.this)));
                        // Shown before the thread starts and dismissed first in the handler, so it
                        // covers the whole request.
                        progressDialog = AppUtilsCommon.showDialogProgressBarNew(DTHActivity.this);

                        Thread t = new Thread() {
                            public void run() {
                                // Tagged 2 before the request so the handler accepts the message
                                // whatever the outcome.
                                Message msg2 = Message.obtain();
                                msg2.what = 2;
                                try {
                                    // Blocking POST on the worker thread. Any failure becomes
                                    // empty text, which leads to the "Sorry!! Error to connect."
                                    // toast.
                                    String resp = CustomHttpClient.executeHttpPost(urllogin);
                                    Bundle b = new Bundle();
                                    b.putString("text", resp);
                                    msg2.setData(b);
                                } catch (IOException e1) {
                                    Bundle b = new Bundle();
                                    b.putString("text", "");
                                    msg2.setData(b);
                                    e1.printStackTrace();
                                } catch (Exception e) {
                                    Bundle b = new Bundle();
                                    b.putString("text", "");
                                    msg2.setData(b);
                                    e.printStackTrace();
                                }
                                grpmessageHandler2.sendMessage(msg2);
                            }

                            // Built when this Thread object is constructed inside the OK listener,
                            // which runs on the UI thread, so the reply is handled on the UI
                            // thread.
                            private Handler grpmessageHandler2 = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 2) {
                                        // Dismissed before parsing so that it closes on every
                                        // outcome.
                                        progressDialog.dismiss();
                                        String response = msg.getData().getString("text").trim();
                                        System.out.println("Response = " + response);
                                        if (response != null && !response.equals("")) {
                                            // The reply is one JSON object, wrapped in brackets so
                                            // the array loop can read it. For example,
                                            // {"Status":"x","Message":"Done"} becomes a
                                            // one-element array and R_MSG ends as "Done". With
                                            // several objects, R_MSG keeps the last Message.
                                            response = "[" + response + "]";
                                            String R_MSG = "";
                                            try {
                                                JSONArray jarry = new JSONArray(response);
                                                for (int i = 0; i < jarry.length(); i++) {
                                                    JSONObject jobject = jarry.getJSONObject(i);
                                                    String Status = jobject.getString("Status").trim();
                                                    R_MSG = jobject.getString("Message").trim();
                                                }
                                            } catch (Exception e) {
                                                // On a parse failure, the exception's own message is
                                                // shown in place of a server message.
                                                R_MSG = e.getMessage();
                                            }
                                            // Any non-empty reply opens the result dialog, which
                                            // also clears both input fields.
                                            openResponseDialog(R_MSG);
                                        } else {
                                            Toast.makeText(DTHActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            };
                        };
                        t.start();
                    }
                });
            }
        }

    }

    /**
     * Sends a GET to the refresh endpoint and shows one dialog per entry of the reply. Unlike the
     * history call, the body travels in the thread's resp field; the Bundle always carries empty
     * text.
     */
    protected void getRefres(String urloperator) {
        progressDialog3 = AppUtilsCommon.showDialogProgressBarNew(DTHActivity.this);
        Thread t = new Thread() {
            // Fields of the worker Thread object: run writes resp, and the handler reads it after
            // the message arrives.
            private String resp = "";
            private Message msg2 = Message.obtain();

            public void run() {
                try {
                    msg2.what = 2;
                    // Any exception resets resp to "", which the handler reports as "Refresh Not
                    // Available".
                    resp = CustomHttpClient.executeHttpGet(urloperator);
                    System.out.println("oper==" + resp);
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    msg2.setData(b);
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    msg2.setData(b);
                    e.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(msg2);
            }

            @SuppressLint("HandlerLeak")
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        // Dismissed before parsing so the spinner closes on every outcome.
                        progressDialog3.dismiss();
                        List<ModelPlanMainDTH> mainplanlist = new ArrayList<>();
                        mainplanlist.clear();

                        // An empty resp covers both an exception in run and an empty body.
                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                // The body is one object, wrapped into a one-element array. Each
                                // object needs tel, operator and a records object with desc;
                                // otherwise the catch shows "Plan Not Available".
                                resp = "[" + resp + "]";
                                JSONArray jObj = new JSONArray(resp);

                                for (int i = 0; i < jObj.length(); i++) {
                                    JSONObject nnobj = jObj.getJSONObject(i);

                                    String tel = nnobj.getString("tel").trim();
                                    String operator = nnobj.getString("operator").trim();
                                    JSONObject records = nnobj.getJSONObject("records");
                                    String desc = records.getString("desc").trim();


                                    // Only the operator line and the description are set on this
                                    // dialog.
                                    final Dialog dialog = new Dialog(DTHActivity.this);
                                    final Window window = dialog.getWindow();
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dthcustinfodialog1);
                                    // Fills the screen in both directions, unlike the confirmation
                                    // dialog.
                                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                    dialog.setCancelable(true);


                                    TextView textdthoperator = (TextView) dialog.findViewById(R.id.textdthoperator);
                                    TextView textdthcustname = (TextView) dialog.findViewById(R.id.textdthcustname);
                                    TextView textdthstatus = (TextView) dialog.findViewById(R.id.textdthstatus);
                                    TextView textdthmonthrech = (TextView) dialog.findViewById(R.id.textdthmonthrech);
                                    TextView textdthbalance = (TextView) dialog.findViewById(R.id.textdthbalance);
                                    TextView textdthplan = (TextView) dialog.findViewById(R.id.textdthplan);
                                    TextView textdthnextrech = (TextView) dialog.findViewById(R.id.textdthnextrech);
                                    TextView textlastrechargeamount = (TextView) dialog.findViewById(R.id.textlastrechargeamount);
                                    TextView textlastrechargedate = (TextView) dialog.findViewById(R.id.textlastrechargedate);
                                    Button textdthcustclose = (Button) dialog.findViewById(R.id.textdthcustclose);

                                    textdthoperator.setText(tel + " - " + operator);
                                    textdthcustname.setText("Description : " + desc);

                                    textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });
                                    // One dialog per array entry, so several entries stack several
                                    // dialogs.
                                    dialog.show();
                                }
                            } catch (Exception e) {
                                mainplanlist.clear();
                                e.printStackTrace();
                                Toast.makeText(DTHActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            mainplanlist.clear();
                            Toast.makeText(DTHActivity.this, "Refresh Not Available", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
        };
        t.start();
    }

    /**
     * Fetches the plan catalogue and builds one ModelPlanMainDTH per section found, "Plan" and
     * "Add-On Pack", then opens a full-screen list dialog. dthedtamount1 is passed to every
     * adapter so that a tapped price lands in that field.
     */
    protected void getDTHplan(String urloperator, EditText dthedtamount1) {
        progressDialog3 = AppUtilsCommon.showDialogProgressBarNew(DTHActivity.this);
        Thread t = new Thread() {
            private String resp = "";
            private Message msg2 = Message.obtain();

            public void run() {
                try {
                    msg2.what = 2;
                    // resp carries the body to the handler; the Bundle text is always empty.
                    resp = CustomHttpClient.executeHttpGet(urloperator);
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    msg2.setData(b);
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    msg2.setData(b);
                    e.printStackTrace();
                    resp = "";
                }
                // Sent on both success and failure, so the handler always runs and dismisses
                // progressDialog3.
                grpmessageHandler2.sendMessage(msg2);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        // Built fresh for each reply and captured by the tab listeners below, so
                        // those listeners keep reading this reply's sections.
                        List<ModelPlanMainDTH> mainplanlist = new ArrayList<>();

                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                // The body must be an object carrying records; records is read as
                                // text whatever its JSON type.
                                JSONObject nnobj = new JSONObject(resp);
                                String records = nnobj.getString("records");

                                // Wrapping turns an object value into a one-element array, so the
                                // loop below sees one entry that holds both section keys.
                                String plansDetails = "[" + records + "]";
                                System.out.println("plansDetails==" + plansDetails);

                                JSONArray jObj = new JSONArray(plansDetails);

                                for (int i = 0; i < jObj.length(); i++) {
                                    JSONObject nnobj1 = jObj.getJSONObject(i);

                                    // A section with any unreadable entry is left out as a whole
                                    try {
                                        List<ModelPlanSubDTH> plandetails = new ArrayList<>();
                                        // The section value is read as text and parsed again as an
                                        // array. A missing key throws and drops only this section.
                                        String Plan = nnobj1.getString("Plan");
                                        System.out.println(i + "==Plan==" + Plan);

                                        // This category text is what the tab listeners later
                                        // match, ignoring case, to find the section.
                                        ModelPlanMainDTH mm = new ModelPlanMainDTH();
                                        mm.setCategory("Plan");

                                        JSONArray jObjPlan = new JSONArray(Plan);
                                        for (int j = 0; j < jObjPlan.length(); j++) {
                                            ModelPlanSubDTH modelplanDTH = new ModelPlanSubDTH();
                                            JSONObject jccObj = jObjPlan.getJSONObject(j);

                                            // Each plan's rs holds its prices keyed by period; the
                                            // value is read as text and parsed as its own object.
                                            String rs1 = jccObj.getString("rs").trim();
                                            JSONObject rsobj = new JSONObject(rs1);

                                            String string1 = "";
                                            String string1rs = "";
                                            String string3 = "";
                                            String string3rs = "";
                                            String string6 = "";
                                            String string6rs = "";
                                            String string12 = "";
                                            String string12rs = "";

                                            // Each period is optional: a missing key leaves both
                                            // label and price empty, which getView uses to hide
                                            // that cell. For example, rs {"1 MONTHS":"250","1
                                            // YEAR":"2700"} fills month1/mnt1rs and
                                            // month12/mnt12rs and leaves the 3- and 6-month cells
                                            // hidden.
                                            try {
                                                string1rs = rsobj.getString("1 MONTHS").trim();
                                                string1 = "1 MONTHS";
                                                modelplanDTH.setMonth1(string1);
                                                modelplanDTH.setMnt1rs(string1rs);
                                            } catch (Exception e) {
                                                modelplanDTH.setMonth1("");
                                                modelplanDTH.setMnt1rs("");
                                            }
                                            try {
                                                string3rs = rsobj.getString("3 MONTHS").trim();
                                                string3 = "3 MONTHS";
                                                modelplanDTH.setMonth3(string3);
                                                modelplanDTH.setMnt3rs(string3rs);
                                            } catch (Exception e) {
                                                modelplanDTH.setMonth3("");
                                                modelplanDTH.setMnt3rs("");
                                            }
                                            try {
                                                string6rs = rsobj.getString("6 MONTHS").trim();
                                                string6 = "6 MONTHS";
                                                modelplanDTH.setMonth6(string6);
                                                modelplanDTH.setMnt6rs(string6rs);
                                            } catch (Exception e) {
                                                modelplanDTH.setMonth6("");
                                                modelplanDTH.setMnt6rs("");
                                            }
                                            try {
                                                string12rs = rsobj.getString("1 YEAR").trim();
                                                string12 = "1 YEAR";
                                                modelplanDTH.setMonth12(string12);
                                                modelplanDTH.setMnt12rs(string12rs);
                                            } catch (Exception e) {
                                                modelplanDTH.setMonth12("");
                                                modelplanDTH.setMnt12rs("");
                                            }

                                            // Unlike the periods, these three keys have no
                                            // fallback.
                                            String desc = jccObj.getString("desc").trim();
                                            String plan_name = jccObj.getString("plan_name").trim();
                                            String last_update = jccObj.getString("last_update").trim();

                                            modelplanDTH.setDesc(desc);
                                            modelplanDTH.setPlanname(plan_name);
                                            modelplanDTH.setLast_update(last_update);
                                            plandetails.add(modelplanDTH);
                                        }

                                        // The section is added only after all its entries parsed,
                                        // so a partly read section never reaches mainplanlist.
                                        mm.setPlandetails(plandetails);
                                        mainplanlist.add(mm);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }



                                    // Same parsing as the Plan section, for the "Add-On Pack" key.
                                    // The two sections are independent, so a failure in one leaves
                                    // the other in place.
                                    try {
                                        List<ModelPlanSubDTH> plandetails1 = new ArrayList<>();
                                        String Plan1 = nnobj1.getString("Add-On Pack");
                                        System.out.println(i + "==Add-On Pack==" + Plan1);

                                        ModelPlanMainDTH mm1 = new ModelPlanMainDTH();
                                        mm1.setCategory("Add-On Pack");

                                        JSONArray jObjPlan1 = new JSONArray(Plan1);
                                        for (int j = 0; j < jObjPlan1.length(); j++) {
                                            ModelPlanSubDTH modelplanDTH = new ModelPlanSubDTH();
                                            JSONObject jccObj = jObjPlan1.getJSONObject(j);

                                            String rs1 = jccObj.getString("rs").trim();
                                            JSONObject rsobj = new JSONObject(rs1);

                                            String string1 = "";
                                            String string1rs = "";
                                            String string3 = "";
                                            String string3rs = "";
                                            String string6 = "";
                                            String string6rs = "";
                                            String string12 = "";
                                            String string12rs = "";

                                            try {
                                                string1rs = rsobj.getString("1 MONTHS").trim();
                                                string1 = "1 MONTHS";
                                                modelplanDTH.setMonth1(string1);
                                                modelplanDTH.setMnt1rs(string1rs);
                                            } catch (Exception e) {
                                                modelplanDTH.setMonth1("");
                                                modelplanDTH.setMnt1rs("");
                                            }
                                            try {
                                                string3rs = rsobj.getString("3 MONTHS").trim();
                                                string3 = "3 MONTHS";
                                                modelplanDTH.setMonth3(string3);
                                                modelplanDTH.setMnt3rs(string3rs);
                                            } catch (Exception e) {
                                                modelplanDTH.setMonth3("");
                                                modelplanDTH.setMnt3rs("");
                                            }
                                            try {
                                                string6rs = rsobj.getString("6 MONTHS").trim();
                                                string6 = "6 MONTHS";
                                                modelplanDTH.setMonth6(string6);
                                                modelplanDTH.setMnt6rs(string6rs);
                                            } catch (Exception e) {
                                                modelplanDTH.setMonth6("");
                                                modelplanDTH.setMnt6rs("");
                                            }
                                            try {
                                                string12rs = rsobj.getString("1 YEAR").trim();
                                                string12 = "1 YEAR";
                                                modelplanDTH.setMonth12(string12);
                                                modelplanDTH.setMnt12rs(string12rs);
                                            } catch (Exception e) {
                                                modelplanDTH.setMonth12("");
                                                modelplanDTH.setMnt12rs("");
                                            }

                                            String desc = jccObj.getString("desc").trim();
                                            String plan_name = jccObj.getString("plan_name").trim();
                                            String last_update = jccObj.getString("last_update").trim();

                                            modelplanDTH.setDesc(desc);
                                            modelplanDTH.setPlanname(plan_name);
                                            modelplanDTH.setLast_update(last_update);
                                            plandetails1.add(modelplanDTH);
                                        }

                                        mm1.setPlandetails(plandetails1);
                                        mainplanlist.add(mm1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                // An error outside the per-section blocks, such as an unparseable
                                // body or records, discards everything and shows a toast.
                                mainplanlist.clear();
                                e.printStackTrace();
                                Toast.makeText(DTHActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            mainplanlist.clear();
                            Toast.makeText(DTHActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();
                        }

                        // Dismissed only after parsing, on both success and failure. With an empty
                        // list no dialog opens.
                        progressDialog3.dismiss();
                        if (mainplanlist.size() > 0) {
                            System.out.println("dialog open=========");
                            final Dialog dialog = new Dialog(DTHActivity.this);
                            final Window window = dialog.getWindow();
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.planlist_maindth);
                            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                            dialog.setCancelable(true);


                            TextView textViewcategory = (TextView) dialog.findViewById(R.id.textViewcategory);
                            TextView textViewplan = (TextView) dialog.findViewById(R.id.textViewplan);
                            TextView textViewaddon = (TextView) dialog.findViewById(R.id.textViewaddon);

                            ListView lazyList1 = (ListView) dialog.findViewById(R.id.lazyList1);


                            // The dialog opens on the first "Plan" section. If there is none, the
                            // list stays empty until the add-on tab is tapped.
                            try {
                                for (int k = 0; k < mainplanlist.size(); k++) {
                                    if (mainplanlist.get(k).getCategory().equalsIgnoreCase("Plan")) {
                                        List<ModelPlanSubDTH> plandetails = mainplanlist.get(k).getPlandetails();
                                        textViewcategory.setText("Plan");
                                        TansAdapterPlanDTH adapter = new TansAdapterPlanDTH(DTHActivity.this, plandetails, dialog, dthedtamount1);
                                        lazyList1.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Plan tab: builds a new adapter over the "Plan" section's list. If
                            // the reply had no such section, the tap leaves the current list and
                            // heading as they are.
                            textViewplan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        for (int k = 0; k < mainplanlist.size(); k++) {
                                            if (mainplanlist.get(k).getCategory().equalsIgnoreCase("Plan")) {
                                                List<ModelPlanSubDTH> plandetails = mainplanlist.get(k).getPlandetails();
                                                textViewcategory.setText("Plan");
                                                TansAdapterPlanDTH adapter = new TansAdapterPlanDTH(DTHActivity.this, plandetails, dialog, dthedtamount1);
                                                lazyList1.setAdapter(adapter);
                                                adapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // Add-on tab: same as the plan tab but for the "Add-On Pack" section;
                            // if the reply had none, the tap changes nothing.
                            textViewaddon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        for (int k = 0; k < mainplanlist.size(); k++) {
                                            if (mainplanlist.get(k).getCategory().equalsIgnoreCase("Add-On Pack")) {
                                                List<ModelPlanSubDTH> plandetails = mainplanlist.get(k).getPlandetails();
                                                textViewcategory.setText("Add-On Pack");
                                                TansAdapterPlanDTH adapter = new TansAdapterPlanDTH(DTHActivity.this, plandetails, dialog, dthedtamount1);
                                                lazyList1.setAdapter(adapter);
                                                adapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            dialog.show();
                        } else {
                            System.out.println("list empty=======");
                        }
                    }
                }
            };
        };
        t.start();
    }

    /**
     * Looks up the subscriber's account and shows it in a full-screen dialog headed by the
     * returned tel and the operator argument. As in getRefres, the body comes through the thread's
     * resp field, and an empty resp means failure.
     */
    protected void getDTHinfo(String urloperator, String operator) {
        progressDialog2 = AppUtilsCommon.showDialogProgressBarNew(DTHActivity.this);
        Thread t = new Thread() {
            private String resp = "";
            private Message msg2 = Message.obtain();

            public void run() {
                try {
                    msg2.what = 2;
                    resp = CustomHttpClient.executeHttpGet(urloperator);
                    System.out.println("oper==" + resp);
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    msg2.setData(b);
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    msg2.setData(b);
                    e.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(msg2);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        // Dismissed first so the spinner closes on every outcome, including parse
                        // failures.
                        progressDialog2.dismiss();
                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                // Needs a top-level object with tel and a records array. Only the
                                // first element is read, and all six fields must be present or the
                                // catch shows "Customer Info Not Available".
                                JSONObject nnobj = new JSONObject(resp);
                                JSONArray records = nnobj.getJSONArray("records");
                                JSONObject obj = records.getJSONObject(0);

                                String tel = nnobj.getString("tel").trim();
                                String MonthlyRecharge = obj.getString("MonthlyRecharge").trim();
                                String Balance = obj.getString("Balance").trim();
                                String customerName = obj.getString("customerName").trim();
                                String status = obj.getString("status").trim();
                                String NextRechargeDate = obj.getString("NextRechargeDate").trim();
                                String planname = obj.getString("planname").trim();


                                final Dialog dialog = new Dialog(DTHActivity.this);
                                final Window window = dialog.getWindow();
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

                                // tel comes from the reply, and operator from the caller, which is
                                // the operator name rather than the lookup code.
                                textdthoperator.setText(tel + " - " + operator);
                                textdthcustname.setText("Name : " + customerName);
                                textdthmonthrech.setText("MonthlyRecharge : " + MonthlyRecharge);
                                // Every '-' is removed from the balance, so "-120.50" is shown as
                                // "120.50".
                                textdthbalance.setText("Balance : " + Balance.replace("-", ""));
                                textdthplan.setText("Plan Name : " + planname);
                                textdthstatus.setText("Status : " + status);
                                textdthnextrech.setText("NextRecharge Date : " + NextRechargeDate);


                                textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(DTHActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(DTHActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
        };
        t.start();
    }

    /**
     * Shows the server message in a KAlertDialog with an empty title and clears the ID and amount
     * fields. The clearing runs right after show, without waiting for the confirm tap.
     */
    private void openResponseDialog(String s) {
        new KAlertDialog(this)
                .setTitleText("")
                .setContentText(s)
                .setConfirmClickListener(new KAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        // Confirm only closes the alert, since the fields were already cleared
                        // when it opened.
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();
        // setText("") fires the text watchers: the ID length counter is hidden, and the amount
        // error keeps its current state.
        et_amount.setText("");
        et_number.setText("");
    }

    /**
     * Runs the default back handling, then calls finish explicitly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * List adapter for one plan section inside the plan dialog. Each row shows up to four period
     * cells; tapping a cell dismisses the dialog and writes that period's price into the given
     * amount field.
     */
    public class TansAdapterPlanDTH extends BaseAdapter {

        private Context context;
        /**
         * The plan dialog to close when a price is picked.
         */
        private Dialog tofrom;
        /**
         * Amount field that receives the picked price; it is the same EditText the recharge branch
         * validates.
         */
        private EditText dthedtamount12;
        private List<ModelPlanSubDTH> detaillist2;
        private LayoutInflater inflater;

        /**
         * Stores the list reference as given and reads it at bind time.
         */
        public TansAdapterPlanDTH(Context activity, List<ModelPlanSubDTH> detaillist, Dialog dialog, EditText dthedtamount1) {
            context = activity;
            tofrom = dialog;
            dthedtamount12 = dthedtamount1;
            detaillist2 = detaillist;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        /**
         * Returns the position itself, not the model; code that needs the plan must index
         * detaillist2.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows through the ViewHolder stored as the view tag. Every cell's visibility is
         * set on each bind, because a recycled row may still carry the previous plan's state.
         * Listeners are attached again on each bind so they capture this row's plan.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;

            // Only a fresh row is inflated and given a new holder; a recycled row reuses the
            // holder from its tag.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.dthplanrow, parent, false);
                holder = new ViewHolder();
                holder.text1month = vi.findViewById(R.id.text1month);
                holder.text3month = vi.findViewById(R.id.text3month);
                holder.text6month = vi.findViewById(R.id.text6month);
                holder.text12month = vi.findViewById(R.id.text12month);
                holder.textplanname = vi.findViewById(R.id.textplanname);
                holder.textdesc = vi.findViewById(R.id.textdesc);
                holder.textlastupdate = vi.findViewById(R.id.textlastupdate);
                // convertView is reassigned only so the tag lands on the newly inflated row; vi is
                // what gets returned.
                convertView = vi;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ModelPlanSubDTH mlt = detaillist2.get(position);
            String onemonths = mlt.getMonth1();
            // An empty label means the period was missing from rs, so the cell is hidden.
            // Otherwise it shows label and price on two lines, e.g. "1 MONTHS\nRs. 250".
            if (onemonths.equalsIgnoreCase("")) {
                holder.text1month.setVisibility(View.GONE);
            } else {
                holder.text1month.setVisibility(View.VISIBLE);
                holder.text1month.setText(onemonths + "\nRs. " + mlt.getMnt1rs());
            }
            String threemonths = mlt.getMonth3();
            if (threemonths.equalsIgnoreCase("")) {
                holder.text3month.setVisibility(View.GONE);
            } else {
                holder.text3month.setVisibility(View.VISIBLE);
                holder.text3month.setText(threemonths + "\nRs. " + mlt.getMnt3rs());
            }

            String sixmonths = mlt.getMonth6();
            if (sixmonths.equalsIgnoreCase("")) {
                holder.text6month.setVisibility(View.GONE);
            } else {
                holder.text6month.setVisibility(View.VISIBLE);
                holder.text6month.setText(sixmonths + "\nRs. " + mlt.getMnt6rs());
            }

            String twelvemonths = mlt.getMonth12();
            if (twelvemonths.equalsIgnoreCase("")) {
                holder.text12month.setVisibility(View.GONE);
            } else {
                holder.text12month.setVisibility(View.VISIBLE);
                holder.text12month.setText(twelvemonths + "\nRs. " + mlt.getMnt12rs());
            }

            // The "" + prefix turns a null value into the text "null" rather than passing null to
            // setText.
            holder.textplanname.setText("" + mlt.getPlanname());
            holder.textdesc.setText("" + mlt.getDesc());
            holder.textlastupdate.setText("Updated On : " + mlt.getLast_update());

            holder.text1month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Any exception from dismiss is swallowed, so the price is still written.
                        tofrom.dismiss();
                    } catch (Exception e) { }
                    // The price is trimmed and written as is. For example, picking a 1-month cell
                    // priced "250" sets the amount field to "250", which also hides the amount
                    // error through its watcher.
                    String amt = mlt.getMnt1rs().trim();
                    dthedtamount12.setText("" + amt);

                }
            });
            holder.text3month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) { }
                    String amt = mlt.getMnt3rs().trim();
                    dthedtamount12.setText("" + amt);
                }
            });
            holder.text6month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) { }
                    String amt = mlt.getMnt6rs().trim();
                    dthedtamount12.setText("" + amt);
                }
            });
            holder.text12month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) { }
                    String amt = mlt.getMnt12rs().trim();
                    dthedtamount12.setText("" + amt);

                }
            });
            // vi is either the recycled row or the newly inflated one.
            return vi;
        }

        /**
         * Holds a row's views so that recycled rows skip repeated findViewById lookups.
         */
        public class ViewHolder {
            public TextView textplanname, textdesc, textlastupdate;
            public TextView text1month;
            public TextView text6month;
            public TextView text12month;
            public TextView text3month;
        }
    }
}
