/*
 * Drives a prepaid mobile recharge screen. The user enters a 10-digit number and gets an operator
 * from an automatic lookup or from ProviderActivity, then picks an amount by typing it or by
 * tapping a plan or offer, and confirms a recharge. Each network call runs on a new Thread
 * subclass whose Handler field is built on the UI thread, so results are applied to views there.
 * The lookup, onActivityResult and the response reset all write the shared operator fields, which
 * the plan, offer and recharge actions read.
 */
package com.mobile.onepayexpress.activitynew;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kinda.alert.KAlertDialog;
import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.adapter.CustomAdapter;
import com.mobile.onepayexpress.adapter.TransactionAdapter;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.model.ContactBean;
import com.mobile.onepayexpress.model.ModelClassRoffer;
import com.mobile.onepayexpress.model.ModelLastTxn;
import com.mobile.onepayexpress.model.ModelPlanMain;
import com.mobile.onepayexpress.model.ModelPlanSub;
import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single onClick in this activity serves every tappable view registered in initComponent.
 * Branches compare the clicked view by reference, and since the views are distinct objects at most
 * one branch runs per tap.
 */
public class PrepaidActivity extends AppCompatActivity implements View.OnClickListener {
    String TAG = "PrepaidActivity";
    private RecyclerView recyclerView;
    private ImageView iv_phone_book, iv_oprator, backarrow;
    private EditText et_number, et_amount;
    private TextView tv_operator, MobileNoError, OperatorError, Amounterror, MobileNoCount;
    private RelativeLayout rl_oprator, historyView;
    private Button bt_recharge;
    /**
     * Contacts read by the latest FetchFromContact call, in the order the query returned them; the
     * list is emptied and rebuilt every time the contact dialog opens.
     */
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    /**
     * Display strings of the form "name\nnumber" that back adapterc. The dialog's sort and filter
     * change what the adapter shows, so positions in the shown list do not match positions in
     * listc.
     */
    private List<String> nameListc = new ArrayList<String>();
    /**
     * Scratch values for the contact picker. cnumberc holds the picked row's text from the newline
     * on, and fetchednumberc holds the cleaned digits until they are written to the field and
     * reset to empty.
     */
    String cnumberc = "", fetchednumberc = "";
    /**
     * Value of the launching intent's "flag" extra, or null when the extra is absent. It is only
     * forwarded to ProviderActivity.
     */
    String flag = "";
    /**
     * The current operator selection, written by the number lookup and by onActivityResult, with
     * the last writer winning. operator_roffer and operator_plan are the names sent to the offer
     * and plan services, and an empty value turns that action off for the operator.
     */
    String operatorname = "", operator_roffer = "", operator_plan = "";
    /**
     * Pairs the ProviderActivity launch in onClick with the request-code check in
     * onActivityResult.
     */
    int RQUEST_CODE = 101;
    /**
     * Drawable resource id of the chosen operator, shown in iv_oprator and in the recharge
     * confirmation dialog.
     */
    int operatorimage;
    /**
     * progressDialog is reassigned by each operator lookup, offer fetch and recharge, and each of
     * their handlers dismisses whatever dialog the field holds at that moment. progressDialog2 is
     * used only by getSimplePlan.
     */
    Dialog progressDialog, progressDialog2;
    /**
     * Transaction rows shown in the history recycler. Each getLast5Trans response clears and
     * refills it on the UI thread.
     */
    private List<ModelLastTxn> lastlist = new ArrayList<>();
    private TextView historyViewTab, rechargeViewTab, tv_browse_plan, tv_roffer_plan;
    private LinearLayout rechargeView, ll_coming_soon;
    /**
     * Adapter over nameListc for the contact list. The filter box and the sort in FetchFromContact
     * both act on it.
     */
    ArrayAdapter<String> adapterc;

    /**
     * Spinner labels for the plan dialog, 41 entries, where position matters and text does not.
     * Chhattisgarh at 6 and Madhya Pradesh at 20 both become "Madhya Pradesh Chhattisgarh". The
     * two "Uttar Pradesh" entries at 35 and 36 are told apart only by index, which picks "UP East"
     * or "UP West".
     */
    static final String[] circlename = new String[]{"Andhra Pradesh", "Andaman and Nicobar Islands", "Arunachal Pradesh",
            "Assam", "Bihar","Chandigarh", "Chhattisgarh", "Chennai", "Delhi",
            "Dadra and Nagar Haveli","Daman and Diu" ,"Gujarat", "Goa","Haryana" ,"Himachal Pradesh", "Jharkhand", "Karnataka",
            "Kerala","Kolkata" , "Lakshadweep", "Madhya Pradesh","Maharashtra"   , "Manipur",   "Meghalaya",
            "Mizoram", "Mumbai",  "North East",    "Nagaland",   "Orissa",    "Punjab",    "Pondicherry"
            ,"Rajasthan",   "Sikkim",    "Tamil Nadu",     "Tripura",    "Uttar Pradesh",  "Uttar Pradesh",
            "West Bengal",  "ALL",   "Jammu and Kashmir" , "Uttaranchal"};

    /**
     * Image array passed to CustomAdapter next to circlename. It has the same 41 entries, so every
     * spinner position has one.
     */
    static final Integer[] circleidarryimage = new Integer[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0};


    // Plan-service circle names, index-aligned with circlename
    private String[] circlenameplanrr = {"Andhra Pradesh Telangana", "", "", "Assam"
            , "Bihar Jharkhand", "", "Madhya Pradesh Chhattisgarh", "Chennai",
            "Delhi NCR", "","", "Gujarat", "Maharashtra Goa", "Haryana",
            "Himachal Pradesh", "", "Karnataka", "Kerala", "Kolkata", "", "Madhya Pradesh Chhattisgarh", "","",""
            ,"",  "Mumbai", "North East","", "Orissa","Punjab", "" ,"Rajasthan","","Tamil Nadu",  "", "UP East",
            "UP West", "West Bengal", "", "Jammu Kashmir", ""};

    /**
     * Seven providers. Index i in this array, in prepaidProviderArrayImages, in prepaidArrayRoffer
     * and in prepaidArraySimple describes the same operator, so all four arrays must keep equal
     * length and order. returnIndex searches only this array.
     */
    private String[] prepaidProviderArray = {"Vodafone", "Idea", "Airtel", "BSNL", "Telenor", "RelianceJio", "MTNL"};
    private Integer[] prepaidProviderArrayImages = {R.drawable.vodafon_rgh, R.drawable.idea_logo, R.drawable.airtel_rgh, R.drawable.bsnl_rgh
            , R.drawable.telenor, R.drawable.rel_jio, R.drawable.mtnl_logo};

    /**
     * Operator names for the offer service. An empty slot makes the offer link show "Offer Not
     * Available", and that applies to Telenor at 4 and MTNL at 6. Slot 5 sends "Jio" while the
     * display name is "RelianceJio".
     */
    private String[] prepaidArrayRoffer = {"Vodafone", "Idea", "Airtel", "BSNL", "", "Jio", ""};
    /**
     * Operator names for the plan service. Only Telenor at index 4 is empty, so Browse Plan
     * refuses that operator alone.
     */
    private String[] prepaidArraySimple = {"Vodafone", "Idea", "Airtel", "BSNL", "", "Jio", "MTNL"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepaid);
        try {
            // getStringExtra returns null rather than throwing when the extra is missing, so flag
            // can be null and is passed on unchanged.
            flag = getIntent().getStringExtra("flag");
        } catch (Exception e) {
        }
        // Must follow setContentView, because the findViewById calls inside would otherwise find
        // no views.
        initComponent();
    }

    /**
     * Binds the views, attaches the two text watchers and the shared click listener, then loads
     * the transaction history when a network is available. Only the history load is gated by that
     * check; the lookup, plan, offer and recharge requests start regardless.
     */
    private void initComponent() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        iv_phone_book = (ImageView) findViewById(R.id.iv_phone_book);
        iv_oprator = (ImageView) findViewById(R.id.iv_oprator);
        backarrow = (ImageView) findViewById(R.id.backarrow);
        et_number = (EditText) findViewById(R.id.et_number);
        et_amount = (EditText) findViewById(R.id.et_amount);
        tv_operator = (TextView) findViewById(R.id.tv_operator);
        MobileNoCount = (TextView) findViewById(R.id.MobileNoCount);
        MobileNoError = (TextView) findViewById(R.id.MobileNoError);
        OperatorError = (TextView) findViewById(R.id.OperatorError);
        Amounterror = (TextView) findViewById(R.id.Amounterror);
        rl_oprator = (RelativeLayout) findViewById(R.id.rl_oprator);
        bt_recharge = (Button) findViewById(R.id.bt_recharge);
        historyView = (RelativeLayout) findViewById(R.id.historyView);
        rechargeView = (LinearLayout) findViewById(R.id.rechargeView);
        ll_coming_soon = (LinearLayout) findViewById(R.id.ll_coming_soon);
        rechargeViewTab = (TextView) findViewById(R.id.rechargeViewTab);
        historyViewTab = (TextView) findViewById(R.id.historyViewTab);
        tv_browse_plan = (TextView) findViewById(R.id.tv_browse_plan);
        tv_roffer_plan = (TextView) findViewById(R.id.tv_roffer_plan);

        // Both callbacks run for typed input and for setText. Filling the field from contacts or
        // clearing it in openResponseDialog therefore takes the same path: a lookup at 10
        // characters and a counter update.
        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length counts characters, not digits. Every edit that leaves exactly 10
                // characters starts a new lookup, so deleting one digit and retyping it sends a
                // second request with its own progress dialog.
                String mobile_no = s.toString();

                // A full 10-digit number triggers operator lookup
                if (mobile_no.length() == 10) {
                    // The number is inserted into the template as typed, without URL encoding.
                    String operatorfetch = "https://plans.example/MPLAN/Services/API.asmx/Mobile_Check?Url=apikey=YOUR_API_KEY%7Ctel=<mobile_no>"
                            .replace("<mobile_no>", mobile_no);
                    // Shown before the thread starts and dismissed by the handler once the
                    // response or failure arrives.
                    progressDialog = AppUtilsCommon.showDialogProgressBarNew(PrepaidActivity.this);

                    // The Thread subclass carries its own result string, message and Handler.
                    // Field initializers run in the constructor, here on the UI thread, so the
                    // Handler binds to the main looper and handleMessage may touch views.
                    Thread igot = new Thread() {
                        String resp = "";
                        // A pooled message. Its what code is set to 2 in run, and the handler acts
                        // only on that value.
                        Message grpresp = Message.obtain();

                        public void run() {
                            grpresp.what = 2;
                            // Both catch branches still attach a bundle with whatever resp holds,
                            // usually its initial empty string. The handler therefore always gets
                            // a "text" value and always dismisses the progress dialog.
                            try {
                                resp = CustomHttpClient.executeHttpGet(operatorfetch);
                                Bundle b = new Bundle();
                                b.putString("text", resp);
                                grpresp.setData(b);
                            } catch (IOException  e) {
                                Bundle b = new Bundle();
                                b.putString("text", resp);
                                grpresp.setData(b);
                                e.printStackTrace();
                            }catch (Exception e) {
                                Bundle b = new Bundle();
                                b.putString("text", resp);
                                grpresp.setData(b);
                                e.printStackTrace();
                                e.printStackTrace();
                            }
                            // Posting to the Handler moves the remaining work from this worker
                            // thread onto the UI thread's queue.
                            grpmessageHandler2.sendMessage(grpresp);
                        }

                        private Handler grpmessageHandler2 = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (msg.what == 2) {

                                    // Dismissed first, so the spinner closes even when the parsing
                                    // below fails.
                                    progressDialog.dismiss();
                                    String resp = msg.getData().getString("text").trim();
                                    System.out.println("Response = " + resp);

                                    String operator="";
                                    // Expects an object with a "records" object that holds an
                                    // "Operator" string. An empty body or any other shape is
                                    // swallowed by the empty catch and leaves operator empty.
                                    if (resp != null && !resp.equals("")) {
                                        try {
                                            JSONObject jsnObj = new JSONObject(resp);
                                            JSONObject records = jsnObj.getJSONObject("records");
                                             operator = records.getString("Operator");

                                        } catch (Exception e) {
                                        }
                                    }

                                    Log.e(TAG,"operator   "+operator);

                                    // Spaces are removed before matching. "Reliance Jio" becomes
                                    // "RelianceJio" and finds index 5, and "Airtel" finds 2. The
                                    // match is a substring of the provider name, so "Jio" also
                                    // finds 5, while a longer name such as "Vodafone Idea" finds
                                    // nothing.
                                    int i=returnIndex(operator.replace(" ",""));

                                    Log.e(TAG,"i   "+i);
                                    if (i < 0) {
                                        return; // no operator named: the operator stays as the user has it
                                    }

                                    // Copies all four aligned entries for index i, so a lookup
                                    // result fully replaces any earlier choice from
                                    // ProviderActivity, including the offer and plan names.
                                    try {
                                        operatorname = prepaidProviderArray[i];
                                        operatorimage =  prepaidProviderArrayImages[i];
                                        operator_roffer = prepaidArrayRoffer[i];
                                        operator_plan = prepaidArraySimple[i];

                                        // Hides an operator error left by an earlier recharge
                                        // attempt, now that an operator is set.
                                        if (operatorname.length() > 0) {
                                            OperatorError.setVisibility(View.GONE);
                                        }

                                        iv_oprator.setImageResource(operatorimage);
                                        tv_operator.setText(operatorname);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        };
                    };
                    igot.start();
                    Log.e(TAG,"operatorfetch   "+operatorfetch);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows a running count such as "Number Digit- 7". The number error is hidden only
                // when the count reaches 10, and the counter itself hides when the field is empty.
                if(s.length()>0) {
                    MobileNoCount.setVisibility(View.VISIBLE);
                    MobileNoCount.setText("Number Digit- " + s.length());
                    if(s.length()==10){
                        MobileNoError.setVisibility(View.GONE);
                    }
                }else{
                    MobileNoCount.setVisibility(View.GONE);
                }
            }
        });

        // The watcher only hides the amount error once any text exists. Showing the error again is
        // left to the recharge button.
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text counts, so "0" also hides the error.
                if (s.length() > 0) {
                    Amounterror.setVisibility(View.GONE);
                }
            }
        });
        // All eight clickable views share this activity as their listener, and onClick tells them
        // apart.
        iv_phone_book.setOnClickListener(this);
        rl_oprator.setOnClickListener(this);
        bt_recharge.setOnClickListener(this);
        backarrow.setOnClickListener(this);
        rechargeViewTab.setOnClickListener(this);
        historyViewTab.setOnClickListener(this);
        tv_browse_plan.setOnClickListener(this);
        tv_roffer_plan.setOnClickListener(this);

        // Without a network the user sees a toast, no history request is sent, and the placeholder
        // and empty recycler stay as the layout defines them.
        if (!Apputils.isNetworkAvailable(this)) {
            Toast.makeText(PrepaidActivity.this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {


            getLast5Trans();

        }
    }


    // Index of the first provider containing the name; -1 when none matches or no name is given
    private int returnIndex(String name) {

        // Starts at -1 so that no match can be rejected by the caller. The length test sits inside
        // the loop because every string contains the empty string. Without it an empty name would
        // match Vodafone at index 0.
        int ii = -1;
        for (int i = 0; i < prepaidProviderArray.length; i++) {
            // Both sides are lowercased, so "AIRTEL" and "airtel" both give 2. The loop breaks at
            // the first match, which matters only when a name fits more than one provider.
            if (name.length() > 0 && prepaidProviderArray[i].toLowerCase().contains(name.toLowerCase())) {
                ii = i;
                break;
            }
        }

        return ii;

    }

    /**
     * Posts the saved username, password and device IMEI to the history endpoint and shows the
     * returned transactions. Each value is URL-encoded before replaceAll. Encoding also turns any
     * '$' or '\' into percent escapes, which replaceAll would otherwise read as group references
     * in the replacement.
     */
    private void getLast5Trans() {

        String urllogin = new String(Apputils.LastTrans_Url).replaceAll("<mob>", URLEncoder.encode((PrefManager.getPref(PrepaidActivity.this, PrefManager.PREF_USERNAME)))).
                replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(PrepaidActivity.this, PrefManager.PREF_PASSWORD))).
                replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getIMEI(PrepaidActivity.this)));

        // Uses the same worker and UI-thread Handler pattern as the number lookup, but with an
        // HTTP POST. No progress dialog is shown for this request.
        Thread igot = new Thread() {
            String resp = "";
            Message grpresp = Message.obtain();

            public void run() {
                grpresp.what = 2;

                try {
                    resp = CustomHttpClient.executeHttpPost(urllogin);
                    Bundle b = new Bundle();
                    b.putString("text", resp);
                    grpresp.setData(b);
                } catch (IOException  e) {
                    Bundle b = new Bundle();
                    b.putString("text", resp);
                    grpresp.setData(b);
                    e.printStackTrace();
                }catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", resp);
                    grpresp.setData(b);
                    e.printStackTrace();
                    e.printStackTrace();
                }
                grpmessageHandler2.sendMessage(grpresp);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {

                        // Cleared on the UI thread before parsing, so each response replaces the
                        // previous rows rather than adding to them.
                        lastlist.clear();
                        String resp = msg.getData().getString("text").trim();
                        System.out.println("Response = " + resp);


                        // The body must be a JSON array of transaction objects. getString throws
                        // when any listed key is absent, which stops the loop at that element.
                        // Rows parsed before it stay in lastlist, and a connection error toast
                        // appears.
                        if (resp != null && !resp.equals("")) {
                            try {
                                JSONArray jsnArr = new JSONArray(resp);
                                for (int i = 0; i < jsnArr.length(); i++) {
                                    JSONObject jsnObj = jsnArr.getJSONObject(i);
                                    // Android's getString turns numbers and other non-string
                                    // values into their text, so numeric amounts and balances
                                    // arrive as strings.
                                    String Id = jsnObj.getString("Id").trim();
                                    String ServiceName = jsnObj.getString("ServiceName").trim();
                                    String ServiceType = jsnObj.getString("ServiceType").trim();
                                    String MobileNo = jsnObj.getString("MobileNo").trim();
                                    String Status = jsnObj.getString("Status").trim();
                                    String Amount = jsnObj.getString("Amount").trim();
                                    String TransactionId = jsnObj.getString("TransactionId").trim();
                                    String OpeningBal = jsnObj.getString("OpeningBal").trim();
                                    String ClosingBal = jsnObj.getString("ClosingBal").trim();
                                    String Commission = jsnObj.getString("Commission").trim();
                                    String Surcharge = jsnObj.getString("Surcharge").trim();
                                    String Commission_Value=jsnObj.getString("Commission_Value").trim();
                                    String Surcharge_Value=jsnObj.getString("Surcharge_Value").trim();
                                    String ClientTxId=jsnObj.getString("ClientTxId").trim();
                                    String RechargeDate=jsnObj.getString("RechargeDate").trim();
                                    String Comm_Sur_Type=jsnObj.getString("Comm_Sur_Type").trim();
                                    String Effective_Amount=jsnObj.getString("Effective_Amount").trim();

                                    // Despite its name this is a single row. Every field is copied
                                    // as text into the ModelLastTxn.
                                    ModelLastTxn list = new ModelLastTxn();
                                    list.setId(Id);
                                    list.setServiceName(ServiceName);
                                    list.setServiceType(ServiceType);
                                    list.setMobileNo(MobileNo);
                                    list.setStatus(Status);
                                    list.setAmount(Amount);
                                    list.setTransactionId(TransactionId);
                                    list.setOpeningBal(OpeningBal);
                                    list.setClosingBal(ClosingBal);
                                    list.setCommission(Commission);
                                    list.setSurcharge(Surcharge);
                                    list.setClientTxId(ClientTxId);
                                    list.setCommission_Value(Commission_Value);
                                    list.setSurcharge_Value(Surcharge_Value);
                                    list.setRechargeDate(RechargeDate);
                                    list.setComm_Sur_Type(Comm_Sur_Type);
                                    list.setEffective_Amount(Effective_Amount);
                                    lastlist.add(list);
                                }
                            } catch (Exception e) {
                                Toast.makeText(PrepaidActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(PrepaidActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                        }


                        // The placeholder is hidden once at least one row exists. Nothing here
                        // shows it again.
                        if (lastlist.size() > 0) {
                            ll_coming_soon.setVisibility(View.GONE);
                        }

                        // A new layout manager and TransactionAdapter are set on every response,
                        // even an empty one, so the recycler shows lastlist exactly as just
                        // parsed.
                        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                        recyclerView.setAdapter(new TransactionAdapter(PrepaidActivity.this, lastlist));

                    }

                }
            };
        };

        igot.start();


    }


    /**
     * The branches are independent if statements rather than an else chain. Validation failures
     * return early after showing a toast or an error label, and network work is started on worker
     * threads so the tap returns at once.
     */
    @Override
    public void onClick(View view) {

        if(view==tv_roffer_plan){

            // The offer request needs exactly 10 characters in the number field and an operator
            // whose offer name is not empty.
            String mobile_n= et_number.getText().toString().trim();

            if(!(mobile_n.length()==10)){
                Toast.makeText(this,"Invalid Mobile Number.",Toast.LENGTH_LONG).show();
                return;
            }

            // Before any operator is chosen operator_roffer still holds its initial empty string.
            // The toast then appears with an empty operator name after "For ".
            if(operator_roffer.equalsIgnoreCase("")) {
                Toast.makeText(this,"Offer Not Available For "+operatorname,Toast.LENGTH_LONG).show();
                return;
            }


            // Only the operator's offer name is URL-encoded; the number goes in as typed.
            String urloperator = "https://plans.example/MPLAN/Services/API.asmx/ROFFER?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobile_no>%7Coperator=<optr>"
                    .replaceAll("<mobile_no>", mobile_n)
                    .replaceAll("<optr>", URLEncoder.encode(operator_roffer));
            Log.e(TAG,"urloperator  "+urloperator);

            // operatorname is passed by value at tap time, so the offer dialog header keeps it
            // even if the selection changes before the response arrives.
            getRofferh(urloperator, et_amount, operatorname);

        }


        // Only the operator's plan-service name is checked here. Browsing plans does not need a
        // number in the field.
        if(view==tv_browse_plan){

            if(operator_plan.equalsIgnoreCase("")) {
                Toast.makeText(this,"Plan not found for Select Operator",Toast.LENGTH_LONG).show();
                return;
            }

            // Window setup with no title, full width, wrapped height and a transparent background,
            // so only the layout's own shape shows.
            final Dialog dialog = new Dialog(this);
            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_recharge_plan);
            dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();


            final Spinner rechspincircle = (Spinner) dialog.findViewById(R.id.rechspinoperator);
            Button bt_submit = (Button) dialog.findViewById(R.id.bt_submit);
            // circlename supplies the labels. The position selected here later indexes
            // circlenameplanrr, which turns a label into a plan-service circle name.
            rechspincircle.setAdapter(new CustomAdapter(this, R.layout.spinner, circlename, circleidarryimage));


            bt_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The circle dialog closes before the request, so only getSimplePlan's
                    // progress dialog stays on screen.
                    dialog.dismiss();

                    // For example, "Delhi" at position 8 sends "Delhi NCR", "Mumbai" at 25 sends
                    // "Mumbai", and the second "Uttar Pradesh" at 36 sends "UP West".
                    int position = rechspincircle.getSelectedItemPosition();
                    String dcircle = circlenameplanrr[position];
                    String urloperator = new String("https://plans.example/MPLAN/Services/API.asmx/SIMPLE?Url=apikey=YOUR_API_KEY%7Ccricle=<cricle>%7Coperator=<operatorcode>");
                    // Both values are URL-encoded, so a space becomes '+': "Delhi NCR" is sent as
                    // "Delhi+NCR".
                    urloperator = urloperator.replaceAll("<operatorcode>", URLEncoder.encode(operator_plan))
                            .replaceAll("<cricle>", URLEncoder.encode(dcircle));

                    // et_amount is passed on so that a plan tapped in the result dialog can fill
                    // the amount.
                    getSimplePlan(urloperator, et_amount);
                }
            });

        }


        // The two tabs swap which panel is visible and which tab gets the accent color. History
        // data is loaded once in initComponent and not on switching.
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
        // Closes the screen. Nothing is saved, so form input and the operator choice are lost.
        if (view == backarrow) {

            finish();

        }
        // Opens the contact picker. It writes the chosen number into et_number, and a 10-digit
        // result then starts an operator lookup through the number watcher.
        if (view == iv_phone_book) {
            FetchFromContact(et_number);

        }
        if (view == rl_oprator) {
            // The result comes back in onActivityResult under RQUEST_CODE, and flag is passed
            // through unchanged.
            startActivityForResult(new Intent(PrepaidActivity.this, ProviderActivity.class).putExtra("flag", flag), RQUEST_CODE);

        }
        if (view == bt_recharge) {

            // Checks run in a fixed order (number, operator, amount) and stop at the first
            // failure, so one tap shows only one error label. Each watcher hides its label once
            // the field is corrected.
            if (!(et_number.getText().length() == 10)) {
                MobileNoError.setVisibility(View.VISIBLE);
                MobileNoError.setText("Enter Valid Number");
                return;
            }

            if (!(operatorname.length() > 0)) {
                OperatorError.setVisibility(View.VISIBLE);
                OperatorError.setText("Select Valid Operator");
                return;
            }
            // Only emptiness is checked, so any non-empty amount text reaches the confirmation
            // dialog.
            if (!(et_amount.getText().length() > 0)) {
                Amounterror.setVisibility(View.VISIBLE);
                Amounterror.setText("Enter Valid Amount");
                return;
            }

            // The confirmation dialog echoes the operator logo, amount, operator and number. Only
            // ok sends the request; cancel, back or an outside tap just closes it.
            final Dialog dialog = new Dialog(this);
            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_recharge_confiorm);
            dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();


            ImageView logo = (ImageView) dialog.findViewById(R.id.logo);
            TextView amount = (TextView) dialog.findViewById(R.id.amount);
            TextView operator = (TextView) dialog.findViewById(R.id.operator);
            TextView number = (TextView) dialog.findViewById(R.id.number);
            TextView ok = (TextView) dialog.findViewById(R.id.ok);
            TextView cancel = (TextView) dialog.findViewById(R.id.cancel);

            logo.setImageResource(operatorimage);
            // The amount is shown with a prefix, e.g. "Rs : 199".
            amount.setText("Rs : " + et_amount.getText());
            operator.setText(operatorname);
            number.setText(et_number.getText());

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The form fields are read after this dismiss, so the request carries whatever
                    // the form holds when ok is tapped.
                    dialog.dismiss();

                    // Builds the recharge URL from the saved credentials and the form, with
                    // recharge type and circle fixed to "RR" and "All". Every value is
                    // URL-encoded, which also keeps '$' and '\' out of the replaceAll replacement
                    // strings.
                    String urllogin = new String(Apputils.RECHARGE_Url).replaceAll("<mob>", URLEncoder.encode((PrefManager.getPref(PrepaidActivity.this, PrefManager.PREF_USERNAME)))).
                            replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(PrepaidActivity.this, PrefManager.PREF_PASSWORD))).
                            replaceAll("<rtyp>", URLEncoder.encode("RR")).
                            replaceAll("<opt>", URLEncoder.encode(operatorname)).
                            replaceAll("<amt>", URLEncoder.encode(et_amount.getText().toString())).
                            replaceAll("<rmob>", URLEncoder.encode(et_number.getText().toString())).
                            replaceAll("<cir>", URLEncoder.encode("All")).
                            replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getIMEI(PrepaidActivity.this)));

                    // Uses the shared progressDialog field, which is also used by the number
                    // lookup and the offer fetch.
                    progressDialog = AppUtilsCommon.showDialogProgressBarNew(PrepaidActivity.this);

                    // Uses the same worker and UI-thread Handler pattern as the history request.
                    // The response text travels in the bundle.
                    Thread igot = new Thread() {
                        String resp = "";
                        Message grpresp = Message.obtain();

                        public void run() {
                            grpresp.what = 2;

                            try {
                                resp = CustomHttpClient.executeHttpPost(urllogin);
                                Bundle b = new Bundle();
                                b.putString("text", resp);
                                grpresp.setData(b);
                            } catch (IOException  e) {
                                Bundle b = new Bundle();
                                b.putString("text", resp);
                                grpresp.setData(b);
                                e.printStackTrace();
                            }catch (Exception e) {
                                Bundle b = new Bundle();
                                b.putString("text", resp);
                                grpresp.setData(b);
                                e.printStackTrace();
                                e.printStackTrace();
                            }
                            grpmessageHandler2.sendMessage(grpresp);
                        }

                        private Handler grpmessageHandler2 = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);

                                if (msg.what == 2) {
                                    progressDialog.dismiss();
                                    String resp = msg.getData().getString("text").trim();
                                    System.out.println("Response = " + resp);

                                    String responseMessage = "";

                                    if (resp != null && !resp.equals("")) {
                                        try {
                                            // The body is wrapped in brackets so that a single
                                            // JSON object parses as a one-element array. Any parse
                                            // failure puts the exception's message into
                                            // responseMessage, which is then shown instead.
                                            String r = "[" + resp + "]";
                                            JSONArray jsnArr = new JSONArray(r);
                                            for (int i = 0; i < jsnArr.length(); i++) {
                                                JSONObject jsnObj = jsnArr.getJSONObject(i);
                                                // The Status value is discarded, but getString
                                                // throws when the key is missing. A response without
                                                // Status is therefore reported through the exception
                                                // message and not through its Message.
                                                jsnObj.getString("Status").trim();
                                                // If several elements were present the last Message
                                                // would win; wrapping one object gives exactly one.
                                                responseMessage = jsnObj.getString("Message").trim();
                                            }
                                        } catch (Exception e) {
                                            responseMessage = e.getMessage();
                                        }

                                        // Shows the message and resets the form whether or not the
                                        // recharge went through. Only an empty body skips both and
                                        // leaves the form filled, with a connection toast.
                                        openResponseDialog(responseMessage);
                                    } else {
                                        Toast.makeText(PrepaidActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }
                        };
                    };

                    igot.start();
                }

            });


        }
    }


    /**
     * Fetches the operator's plans for one circle and shows them in a tabbed dialog, where a
     * tapped amount fills rechedtamount1. Parsing yields one ModelPlanMain per category found, in
     * the fixed order FULLTT, TOPUP, 3G/4G, RATE CUTTER, 2G, SMS, Romaing, COMBO, FRC.
     */
    private void getSimplePlan(final String url, final EditText rechedtamount1) {
        // A separate field from progressDialog, so a plan fetch and an operator lookup running
        // together each dismiss their own spinner.
        progressDialog2 = AppUtilsCommon.showDialogProgressBarNew(PrepaidActivity.this);
        Thread igottamt = new Thread() {
            String resp = "";
            Message grpresp = Message.obtain();

            public void run() {
                try {
                    grpresp.what = 2;
                    // The handler reads this resp field directly, and the bundle's "text" is
                    // always empty and never read. On failure resp is reset to "", which the
                    // handler treats as no plans.
                    resp = CustomHttpClient.executeHttpGet(url);


                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                    e.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }

            // Created in the thread's constructor on the UI thread, like the other handlers, so
            // the dialog work below runs there.
            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {


                        // Built fresh for each response and captured by the tab listeners below,
                        // so every plan dialog keeps its own categories.
                        final List<ModelPlanMain> modelPlanMainList = new ArrayList<>();

                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                JSONObject jsnObj = new JSONObject(resp);
                                // The response must be an object with "records". On Android
                                // getString returns a nested object as its JSON text, which is
                                // wrapped in brackets so it can be looped over as a one-element
                                // array. A response without "records" goes to the outer catch and
                                // shows "Plan Not Available".
                                String records = jsnObj.getString("records");
                                String s = "[" + records + "]";
                                System.out.println("plansDetails==" + s);
                                JSONArray jsnArr = new JSONArray(s);

                                for (int i = 0; i < jsnArr.length(); i++) {
                                    JSONObject jsnObj1 = jsnArr.getJSONObject(i);
                                    // Each category has its own try, so a missing key or a
                                    // malformed plan skips only that category and the others still
                                    // load. A category that throws partway adds nothing, because
                                    // listdet is added only after its loop completes.
                                    try {
                                        String FULLTT = jsnObj1.getString("FULLTT");
                                        System.out.println(i + "==FULLTT==" + FULLTT);

                                        final List<ModelPlanSub> list = new ArrayList<>();

                                        final ModelPlanMain listdet = new ModelPlanMain();
                                        listdet.setCategory("FULLTT");

                                        // The category value is re-parsed as an array of plans.
                                        // Each plan must carry rs, desc, validity and last_update,
                                        // or the whole category is skipped.
                                        JSONArray jsnArr1 = new JSONArray(FULLTT);

                                        for (int j = 0; j < jsnArr1.length(); j++) {
                                            JSONObject jsnObj2 = jsnArr1.getJSONObject(j);
                                            String rs = jsnObj2.getString("rs").trim();
                                            String desc = jsnObj2.getString("desc").trim();
                                            String validity = jsnObj2.getString("validity").trim();
                                            String last_update = jsnObj2.getString("last_update").trim();

                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(last_update);

                                            list.add(modelPlanSub);
                                        }
                                        listdet.setPlandetails(list);
                                        modelPlanMainList.add(listdet);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                    // TOPUP follows the same steps. Its category label is the
                                    // exact string the TOPUP tab searches for.
                                    try {
                                        String TOPUP = jsnObj1.getString("TOPUP");
                                        System.out.println(i + "==TOPUP==" + TOPUP);

                                        final List<ModelPlanSub> list = new ArrayList<>();

                                        final ModelPlanMain listdet = new ModelPlanMain();
                                        listdet.setCategory("TOPUP");

                                        JSONArray jsnArr1 = new JSONArray(TOPUP);

                                        for (int j = 0; j < jsnArr1.length(); j++) {
                                            JSONObject jsnObj2 = jsnArr1.getJSONObject(j);
                                            String rs = jsnObj2.getString("rs").trim();
                                            String desc = jsnObj2.getString("desc").trim();
                                            String validity = jsnObj2.getString("validity").trim();
                                            String last_update = jsnObj2.getString("last_update").trim();

                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(last_update);

                                            list.add(modelPlanSub);
                                        }
                                        listdet.setPlandetails(list);
                                        modelPlanMainList.add(listdet);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                    try {
                                        // The key contains a slash and is matched literally. The
                                        // stored label is the same "3G/4G" string the matching tab
                                        // compares against.
                                        String g3g4g = jsnObj1.getString("3G/4G");
                                        System.out.println(i + "==3g4g==" + g3g4g);
                                        final List<ModelPlanSub> list = new ArrayList<>();

                                        final ModelPlanMain listdet = new ModelPlanMain();
                                        listdet.setCategory("3G/4G");

                                        JSONArray jsnArr1 = new JSONArray(g3g4g);
                                        for (int j = 0; j < jsnArr1.length(); j++) {
                                            JSONObject jsnObj2 = jsnArr1.getJSONObject(j);
                                            String rs = jsnObj2.getString("rs").trim();
                                            String desc = jsnObj2.getString("desc").trim();
                                            String validity = jsnObj2.getString("validity").trim();
                                            String last_update = jsnObj2.getString("last_update").trim();

                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(last_update);

                                            list.add(modelPlanSub);
                                        }
                                        listdet.setPlandetails(list);
                                        modelPlanMainList.add(listdet);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        // The key has a space. The label "RATE CUTTER" is stored
                                        // unchanged and is what its tab looks for.
                                        String ratecutter = jsnObj1.getString("RATE CUTTER");
                                        System.out.println(i + "==ratecutter==" + ratecutter);
                                        final List<ModelPlanSub> list = new ArrayList<>();

                                        final ModelPlanMain listdet = new ModelPlanMain();
                                        listdet.setCategory("RATE CUTTER");

                                        JSONArray jsnArr1 = new JSONArray(ratecutter);
                                        for (int j = 0; j < jsnArr1.length(); j++) {
                                            JSONObject jsnObj2 = jsnArr1.getJSONObject(j);
                                            String rs = jsnObj2.getString("rs").trim();
                                            String desc = jsnObj2.getString("desc").trim();
                                            String validity = jsnObj2.getString("validity").trim();
                                            String last_update = jsnObj2.getString("last_update").trim();

                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(last_update);

                                            list.add(modelPlanSub);
                                        }
                                        listdet.setPlandetails(list);
                                        modelPlanMainList.add(listdet);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        // The 2G category, parsed like the others and labelled
                                        // "2G" for its tab.
                                        String g2g = jsnObj1.getString("2G");
                                        System.out.println(i + "==2g==" + g2g);
                                        final List<ModelPlanSub> list = new ArrayList<>();

                                        final ModelPlanMain listdet = new ModelPlanMain();
                                        listdet.setCategory("2G");

                                        JSONArray jsnArr1 = new JSONArray(g2g);
                                        for (int j = 0; j < jsnArr1.length(); j++) {
                                            JSONObject jsnObj2 = jsnArr1.getJSONObject(j);
                                            String rs = jsnObj2.getString("rs").trim();
                                            String desc = jsnObj2.getString("desc").trim();
                                            String validity = jsnObj2.getString("validity").trim();
                                            String last_update = jsnObj2.getString("last_update").trim();

                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(last_update);

                                            list.add(modelPlanSub);
                                        }
                                        listdet.setPlandetails(list);
                                        modelPlanMainList.add(listdet);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        // The SMS category, parsed like the others and labelled
                                        // "SMS" for its tab.
                                        String sms = jsnObj1.getString("SMS");
                                        System.out.println(i + "==sms==" + sms);
                                        final List<ModelPlanSub> list = new ArrayList<>();

                                        final ModelPlanMain listdet = new ModelPlanMain();
                                        listdet.setCategory("SMS");

                                        JSONArray jsnArr1 = new JSONArray(sms);
                                        for (int j = 0; j < jsnArr1.length(); j++) {
                                            JSONObject jsnObj2 = jsnArr1.getJSONObject(j);
                                            String rs = jsnObj2.getString("rs").trim();
                                            String desc = jsnObj2.getString("desc").trim();
                                            String validity = jsnObj2.getString("validity").trim();
                                            String last_update = jsnObj2.getString("last_update").trim();

                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(last_update);

                                            list.add(modelPlanSub);
                                        }
                                        listdet.setPlandetails(list);
                                        modelPlanMainList.add(listdet);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        // The key and the category label are both "Romaing" as
                                        // written, and the tab below compares against that same
                                        // string.
                                        String romaing = jsnObj1.getString("Romaing");
                                        System.out.println(i + "==romaing==" + romaing);
                                        final List<ModelPlanSub> list = new ArrayList<>();

                                        final ModelPlanMain listdet = new ModelPlanMain();
                                        listdet.setCategory("Romaing");

                                        JSONArray jsnArr1 = new JSONArray(romaing);
                                        for (int j = 0; j < jsnArr1.length(); j++) {
                                            JSONObject jsnObj2 = jsnArr1.getJSONObject(j);
                                            String rs = jsnObj2.getString("rs").trim();
                                            String desc = jsnObj2.getString("desc").trim();
                                            String validity = jsnObj2.getString("validity").trim();
                                            String last_update = jsnObj2.getString("last_update").trim();

                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(last_update);

                                            list.add(modelPlanSub);
                                        }
                                        listdet.setPlandetails(list);
                                        modelPlanMainList.add(listdet);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        // The COMBO category, parsed like the others and labelled
                                        // "COMBO" for its tab.
                                        String combo = jsnObj1.getString("COMBO");
                                        System.out.println(i + "==combo==" + combo);
                                        final List<ModelPlanSub> list = new ArrayList<>();

                                        final ModelPlanMain listdet = new ModelPlanMain();
                                        listdet.setCategory("COMBO");

                                        JSONArray jsnArr1 = new JSONArray(combo);
                                        for (int j = 0; j < jsnArr1.length(); j++) {
                                            JSONObject jsnObj2 = jsnArr1.getJSONObject(j);
                                            String rs = jsnObj2.getString("rs").trim();
                                            String desc = jsnObj2.getString("desc").trim();
                                            String validity = jsnObj2.getString("validity").trim();
                                            String last_update = jsnObj2.getString("last_update").trim();

                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(last_update);

                                            list.add(modelPlanSub);
                                        }
                                        listdet.setPlandetails(list);
                                        modelPlanMainList.add(listdet);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        // FRC is parsed last, so when present it is the final
                                        // entry in modelPlanMainList.
                                        String frc = jsnObj1.getString("FRC");
                                        System.out.println(i + "==frc==" + frc);
                                        final List<ModelPlanSub> list = new ArrayList<>();

                                        final ModelPlanMain listdet = new ModelPlanMain();
                                        listdet.setCategory("FRC");

                                        JSONArray jsnArr1 = new JSONArray(frc);
                                        for (int j = 0; j < jsnArr1.length(); j++) {
                                            JSONObject jsnObj2 = jsnArr1.getJSONObject(j);
                                            String rs = jsnObj2.getString("rs").trim();
                                            String desc = jsnObj2.getString("desc").trim();
                                            String validity = jsnObj2.getString("validity").trim();
                                            String last_update = jsnObj2.getString("last_update").trim();

                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(last_update);

                                            list.add(modelPlanSub);
                                        }
                                        listdet.setPlandetails(list);
                                        modelPlanMainList.add(listdet);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                            } catch (Exception e) {
                                // A failure outside the per-category blocks drops everything
                                // parsed so far. No dialog opens and only the toast appears.
                                modelPlanMainList.clear();
                                e.printStackTrace();
                                Toast.makeText(PrepaidActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            modelPlanMainList.clear();
                            Toast.makeText(PrepaidActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();
                        }
                        // Dismissed after parsing on every path, before deciding whether to show
                        // the list.
                        progressDialog2.dismiss();

                        // The dialog opens only when at least one category parsed. A body that
                        // parsed but held no known category shows neither a toast nor a dialog.
                        if (modelPlanMainList.size() > 0) {

                            System.out.println("dialog open=========");
                            final Dialog dialog1123 = new Dialog(PrepaidActivity.this);
                            dialog1123.getWindow();
                            dialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog1123.setContentView(R.layout.planlist_main);
                            // A full-screen dialog. The category TextViews act as tabs, and
                            // lazyList1 shows the plans of the selected one.
                            dialog1123.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
                            dialog1123.setCancelable(true);

                            final TextView textViewcategory = (TextView) dialog1123.findViewById(R.id.textViewcategory);

                            final TextView textViewfulltt = (TextView) dialog1123.findViewById(R.id.textViewfulltt);
                            final TextView textViewtopup = (TextView) dialog1123.findViewById(R.id.textViewtopup);
                            final TextView textView3g4g = (TextView) dialog1123.findViewById(R.id.textView3g4g);
                            final TextView textViewratecutter = (TextView) dialog1123.findViewById(R.id.textViewratecutter);
                            final TextView textView2g = (TextView) dialog1123.findViewById(R.id.textView2g);
                            final TextView textViewsms = (TextView) dialog1123.findViewById(R.id.textViewsms);
                            final TextView textViewromaing = (TextView) dialog1123.findViewById(R.id.textViewromaing);
                            final TextView textViewcombo = (TextView) dialog1123.findViewById(R.id.textViewcombo);
                            final TextView textViewfrc = (TextView) dialog1123.findViewById(R.id.textViewfrc);

                            final ListView lazyList1 = (ListView) dialog1123.findViewById(R.id.lazyList1);

                            // Show the FULLTT category first
                            try {
                                // If FULLTT is absent, nothing is selected: the list starts empty
                                // and textViewcategory keeps its layout text until a tab is
                                // tapped.
                                for (int i = 0; i < modelPlanMainList.size(); i++) {
                                    final String category = modelPlanMainList.get(i).getCategory();
                                    if (category.equalsIgnoreCase("FULLTT")) {

                                        final List<ModelPlanSub> listsub = modelPlanMainList.get(i).getPlandetails();


                                        textViewcategory.setText("FULLTT");

                                        // Each adapter gets this dialog and rechedtamount1, so
                                        // tapping a plan amount closes the whole plan dialog and
                                        // fills the amount field.
                                        final TansAdapterPlan adapter = new TansAdapterPlan(PrepaidActivity.this, listsub, dialog1123, rechedtamount1);
                                        lazyList1.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();

                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Every tab repeats the same search. It takes the first entry whose
                            // category equals its label, ignoring case, and swaps in a new
                            // adapter. A tab whose category the response lacked does nothing and
                            // leaves the current list shown.
                            textViewfulltt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        for (int i = 0; i < modelPlanMainList.size(); i++) {
                                            final String category = modelPlanMainList.get(i).getCategory();
                                            if (category.equalsIgnoreCase("FULLTT")) {

                                                final List<ModelPlanSub> listsub = modelPlanMainList.get(i).getPlandetails();


                                                textViewcategory.setText("FULLTT");

                                                final TansAdapterPlan adapter = new TansAdapterPlan(PrepaidActivity.this, listsub, dialog1123, rechedtamount1);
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
                            // TOPUP tab. It shows the TOPUP plans and sets the header to "TOPUP".
                            textViewtopup.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        for (int i = 0; i < modelPlanMainList.size(); i++) {
                                            final String category = modelPlanMainList.get(i).getCategory();
                                            if (category.equalsIgnoreCase("TOPUP")) {

                                                final List<ModelPlanSub> listsub = modelPlanMainList.get(i).getPlandetails();


                                                textViewcategory.setText("TOPUP");

                                                final TansAdapterPlan adapter = new TansAdapterPlan(PrepaidActivity.this, listsub, dialog1123, rechedtamount1);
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
                            // 3G/4G tab, matched against the label stored while parsing.
                            textView3g4g.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        for (int i = 0; i < modelPlanMainList.size(); i++) {
                                            final String category = modelPlanMainList.get(i).getCategory();
                                            if (category.equalsIgnoreCase("3G/4G")) {

                                                final List<ModelPlanSub> listsub = modelPlanMainList.get(i).getPlandetails();


                                                textViewcategory.setText("3G/4G");

                                                final TansAdapterPlan adapter = new TansAdapterPlan(PrepaidActivity.this, listsub, dialog1123, rechedtamount1);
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
                            // RATE CUTTER tab. The comparison includes the space in the label.
                            textViewratecutter.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        for (int i = 0; i < modelPlanMainList.size(); i++) {
                                            final String category = modelPlanMainList.get(i).getCategory();
                                            if (category.equalsIgnoreCase("RATE CUTTER")) {

                                                final List<ModelPlanSub> listsub = modelPlanMainList.get(i).getPlandetails();


                                                textViewcategory.setText("RATE CUTTER");

                                                final TansAdapterPlan adapter = new TansAdapterPlan(PrepaidActivity.this, listsub, dialog1123, rechedtamount1);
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
                            // 2G tab, using the same first-match search.
                            textView2g.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        for (int i = 0; i < modelPlanMainList.size(); i++) {
                                            final String category = modelPlanMainList.get(i).getCategory();
                                            if (category.equalsIgnoreCase("2G")) {

                                                final List<ModelPlanSub> listsub = modelPlanMainList.get(i).getPlandetails();


                                                textViewcategory.setText("2G");

                                                final TansAdapterPlan adapter = new TansAdapterPlan(PrepaidActivity.this, listsub, dialog1123, rechedtamount1);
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
                            // SMS tab, using the same first-match search.
                            textViewsms.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        for (int i = 0; i < modelPlanMainList.size(); i++) {
                                            final String category = modelPlanMainList.get(i).getCategory();
                                            if (category.equalsIgnoreCase("SMS")) {

                                                final List<ModelPlanSub> listsub = modelPlanMainList.get(i).getPlandetails();


                                                textViewcategory.setText("SMS");

                                                final TansAdapterPlan adapter = new TansAdapterPlan(PrepaidActivity.this, listsub, dialog1123, rechedtamount1);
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
                            // Romaing tab, matching the label exactly as it was stored.
                            textViewromaing.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        for (int i = 0; i < modelPlanMainList.size(); i++) {
                                            final String category = modelPlanMainList.get(i).getCategory();
                                            if (category.equalsIgnoreCase("Romaing")) {

                                                final List<ModelPlanSub> listsub = modelPlanMainList.get(i).getPlandetails();


                                                textViewcategory.setText("Romaing");

                                                final TansAdapterPlan adapter = new TansAdapterPlan(PrepaidActivity.this, listsub, dialog1123, rechedtamount1);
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
                            // COMBO tab, using the same first-match search.
                            textViewcombo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        for (int i = 0; i < modelPlanMainList.size(); i++) {
                                            final String category = modelPlanMainList.get(i).getCategory();
                                            if (category.equalsIgnoreCase("COMBO")) {

                                                final List<ModelPlanSub> listsub = modelPlanMainList.get(i).getPlandetails();


                                                textViewcategory.setText("COMBO");

                                                final TansAdapterPlan adapter = new TansAdapterPlan(PrepaidActivity.this, listsub, dialog1123, rechedtamount1);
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
                            // FRC tab, using the same first-match search.
                            textViewfrc.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        for (int i = 0; i < modelPlanMainList.size(); i++) {
                                            final String category = modelPlanMainList.get(i).getCategory();
                                            if (category.equalsIgnoreCase("FRC")) {

                                                final List<ModelPlanSub> listsub = modelPlanMainList.get(i).getPlandetails();


                                                textViewcategory.setText("FRC");

                                                final TansAdapterPlan adapter = new TansAdapterPlan(PrepaidActivity.this, listsub, dialog1123, rechedtamount1);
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


                            // Shown only after every tab listener is attached, so the first tap
                            // already works.
                            dialog1123.show();
                        } else {
                            System.out.println("list empty=======");
                        }

                    }
                }
            };
        };
        igottamt.start();

    }


    /**
     * Fetches offers for the number and operator and shows them in a dialog headed "tel -
     * operator". Offers are flat: one ModelClassRoffer per entry in records, each with only rs and
     * desc. A tapped amount fills rechedtamount.
     */
    protected void getRofferh(String urloperator, final EditText rechedtamount, final String oprtorname) {
        // Shares progressDialog with the number lookup and the recharge call.
        progressDialog = AppUtilsCommon.showDialogProgressBarNew(PrepaidActivity.this);
        Thread igottamt = new Thread() {
            String resp = "";
            Message grpresp = Message.obtain();

            public void run() {
                try {
                    grpresp.what = 2;
                    // The handler reads resp directly; the bundle text is always empty. A failed
                    // request resets resp to "", which becomes "Plan Not Available".
                    resp = CustomHttpClient.executeHttpGet(urloperator);
                    System.out.println("oper==" + resp);
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                    e.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }

            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        // Local to this response and holding offers, not plan categories.
                        final List<ModelClassRoffer> modelPlanMainList = new ArrayList<>();
                        modelPlanMainList.clear();

                        String tel = "";

                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                // The response object is wrapped so it can be looped over as an
                                // array. tel is overwritten by each element, so the header shows
                                // the last one. records is read as text and re-parsed as an array
                                // of offers.
                                resp = "[" + resp + "]";
                                JSONArray jsnArr = new JSONArray(resp);
                                for (int i = 0; i < jsnArr.length(); i++) {
                                    JSONObject jsnObj = jsnArr.getJSONObject(i);
                                    tel = jsnObj.getString("tel").trim();
                                    String records = jsnObj.getString("records").trim();

                                    JSONArray jsnArr1 = new JSONArray(records);

                                    for (int j = 0; j < jsnArr1.length(); j++) {
                                        JSONObject jsnObj1 = jsnArr1.getJSONObject(j);
                                        // Each offer needs both rs and desc. A missing key in any
                                        // offer throws and discards every offer parsed so far.
                                        String rs = jsnObj1.getString("rs").trim();
                                        String desc = jsnObj1.getString("desc").trim();

                                        ModelClassRoffer modelPlanSub = new ModelClassRoffer();
                                        modelPlanSub.setRs(rs);
                                        modelPlanSub.setDesc(desc);


                                        modelPlanMainList.add(modelPlanSub);
                                    }
                                }
                            } catch (Exception e) {
                                // Any parse failure empties the list, so no dialog opens after the
                                // toast.
                                modelPlanMainList.clear();
                                e.printStackTrace();
                                Toast.makeText(PrepaidActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            modelPlanMainList.clear();
                            Toast.makeText(PrepaidActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();
                        }
                        // Dismissed on every path after parsing, before the decision to show
                        // offers.
                        progressDialog.dismiss();

                        if (modelPlanMainList.size() > 0) {


                            final Dialog dialogg = new Dialog(PrepaidActivity.this);
                            dialogg.getWindow();
                            dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogg.setContentView(R.layout.rofferdialog);
                            dialogg.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
                            TextView txtHeaderoff = (TextView) dialogg.findViewById(R.id.txtHeaderoff);
                            // For example, tel "9876543210" with operator "Airtel" gives the
                            // header "9876543210 - Airtel".
                            txtHeaderoff.setText(tel + " - " + oprtorname);
                            dialogg.setCancelable(true);


                            ListView lazyList = (ListView) dialogg.findViewById(R.id.ListViewoff);

                            // The adapter gets the dialog so that a tapped amount can close it,
                            // and rechedtamount to receive the amount.
                            TansAdapteroffh adapter = new TansAdapteroffh(PrepaidActivity.this, modelPlanMainList, dialogg, rechedtamount);
                            lazyList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                            dialogg.show();

                        }
                    }
                }
            };
        };
        igottamt.start();

    }


    /**
     * ListView adapter for offers, showing amount and description per row. Tapping the amount
     * closes tofrom and writes the amount into rechedtamount1.
     */
    public class TansAdapteroffh extends BaseAdapter {

        private List<ModelClassRoffer> detaillist2;
        private LayoutInflater inflater;

        private Context context;
        private Dialog tofrom;
        private EditText rechedtamount1;

        public TansAdapteroffh(Context context, List<ModelClassRoffer> detaillist2, Dialog tofrom, EditText rechedtamount1) {

            this.context = context;
            this.tofrom = tofrom;
            this.rechedtamount1 = rechedtamount1;
            this.detaillist2 = detaillist2;

            // The inflater comes from the context passed in, which is PrepaidActivity at both call
            // sites.
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            // The row count follows the list held by reference, so the list must not change while
            // the dialog is shown.
            return detaillist2.size();
        }

        /**
         * Returns the position itself and not the ModelClassRoffer. Rows read detaillist2
         * directly.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;


            // Rows are recycled. A new row inflates rofferrow and stores its holder as the tag; a
            // reused row gets the holder back from the tag and skips the lookups.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.rofferrow, parent, false);

                holder = new ViewHolder();

                holder.textrs = (TextView) convertView.findViewById(R.id.textrs);
                holder.textdesc = (TextView) convertView.findViewById(R.id.textdesc);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ModelClassRoffer mlt = detaillist2.get(position);

            // Concatenating with "" shows a null field as the text "null" instead of failing.
            holder.textrs.setText("" + mlt.getRs());
            holder.textdesc.setText("" + mlt.getDesc());


            // Tapping the amount fills it into the recharge field
            holder.textrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is reset on every bind, so a recycled row always refers to its
                    // current offer. Any exception from dismiss is ignored so the amount is still
                    // written.
                    try {

                        tofrom.dismiss();

                    } catch (Exception e) {
                    }
                    // The amount is trimmed before it is set. Setting it fires et_amount's
                    // watcher, which hides the amount error.
                    final String amt = mlt.getRs().trim();
                    rechedtamount1.setText("" + amt);
                }
            });

            return convertView;
        }

        public class ViewHolder {
            public TextView textrs, textdesc;
        }
    }


    /**
     * Works like TansAdapteroffh but for plans, adding validity and last-update lines under each
     * amount.
     */
    public class TansAdapterPlan extends BaseAdapter {

        private List<ModelPlanSub> detaillist2;
        private LayoutInflater inflater;

        private Context context;
        private Dialog tofrom;
        private EditText rechedtamount1;

        public TansAdapterPlan(Context context, List<ModelPlanSub> detaillist2, Dialog tofrom, EditText rechedtamount1) {

            this.context = context;
            this.tofrom = tofrom;
            this.detaillist2 = detaillist2;
            this.rechedtamount1 = rechedtamount1;

            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the ModelPlanSub, like the offer adapter.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;


            // Same recycling pattern: inflate simpleplanrow once, then reuse the holder kept in
            // the tag.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.simpleplanrow, parent, false);

                holder = new ViewHolder();

                holder.textrs = (TextView) convertView.findViewById(R.id.textrs);
                holder.textdesc = (TextView) convertView.findViewById(R.id.textdesc);
                holder.textvalidity = (TextView) convertView.findViewById(R.id.textvalidity);
                holder.textlastupdate = (TextView) convertView.findViewById(R.id.textlastupdate);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ModelPlanSub mlt = detaillist2.get(position);

            holder.textrs.setText("" + mlt.getRs());
            holder.textdesc.setText("" + mlt.getDesc());
            // Labels carry fixed prefixes, e.g. "Validity : 28 Days" and "Updated On : " followed
            // by the raw last_update text.
            holder.textvalidity.setText("Validity : " + mlt.getValidity());
            holder.textlastupdate.setText("Updated On : " + mlt.getLast_update());


            // Tapping the amount fills it into the recharge field
            holder.textrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebound on every bind so a recycled row targets its current plan. A failing
                    // dismiss is ignored and the amount is still filled.
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) {
                    }
                    final String amt = mlt.getRs().trim();
                    // Fills the shared amount field with the trimmed rs value, which also hides
                    // the amount error through its watcher.
                    rechedtamount1.setText("" + amt);
                }
            });

            return convertView;
        }

        public class ViewHolder {
            public TextView textrs, textdesc, textvalidity, textlastupdate;
        }
    }

    /**
     * Shows the server message in a KAlertDialog and resets the form right away, without waiting
     * for the user to confirm. Clearing the fields fires their watchers, which hide the digit
     * counter. operatorname is emptied, so the next recharge must pick an operator again, while
     * operatorimage, operator_roffer and operator_plan keep their values.
     */
    private void openResponseDialog(String msg) {
        new KAlertDialog(this)
                .setTitleText("")
                .setContentText(msg)
                .setConfirmClickListener(new KAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog
                                .dismissWithAnimation();
                    }
                })
                .show();

        et_amount.setText("");
        et_number.setText("");
        // Restores the placeholder label and icon shown before any operator is chosen.
        tv_operator.setText("Select Operator");
        iv_oprator.setImageResource(R.drawable.ic_tower);
        operatorname="";


    }


    @Override
    public void onBackPressed() {
        // Default back handling, followed by finish so the activity ends.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so a result is applied whatever resultCode says. When
        // data is null the first getStringExtra throws, and the empty catch leaves all four
        // operator fields unchanged.
        if (requestCode == RQUEST_CODE) {
            try {
                data.getStringExtra("flag");
                // These are the same four fields the number lookup writes, so whichever of the two
                // finishes last decides the selection.
                operatorname = data.getStringExtra("operator");
                operatorimage = data.getIntExtra("operatorimage", 0);
                operator_roffer = data.getStringExtra("operator_roffer");
                operator_plan = data.getStringExtra("operator_plan");
                // Hides an operator error from an earlier recharge attempt once a name has been
                // returned.
                if (operatorname.length() > 0) {
                    OperatorError.setVisibility(View.GONE);
                }
                iv_oprator.setImageResource(operatorimage);
                tv_operator.setText(operatorname);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Opens a full-screen dialog listing every phone number in the device contacts, filterable and
     * sorted. Tapping one writes its last 10 digits into edt. The query needs READ_CONTACTS
     * granted. The return value is cnumberc as it stands when the dialog opens, not the later
     * pick, and onClick ignores it.
     */
    public String FetchFromContact(final EditText edt) {

        final Dialog viewDialog1123 = new Dialog(PrepaidActivity.this);
        // Dims the activity behind the dialog.
        viewDialog1123.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);


        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View textEntryViewbd = inflater.inflate(R.layout.contactsearchh, null);

        viewDialog1123.setContentView(textEntryViewbd);
        viewDialog1123.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);


        viewDialog1123.show();


        ListView ContactListView = (ListView) textEntryViewbd.findViewById(R.id.ListView01);
        // Both lists are rebuilt from scratch on each open, so repeated opens do not duplicate
        // entries.
        listc.clear();
        nameListc.clear();


        // Querying the phone-number table yields one row per number, so a contact with two numbers
        // appears twice, each as "name\nnumber".
        Cursor c = PrepaidActivity.this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (c.moveToNext()) {
            String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

            ContactBean mContacts = new ContactBean();
            mContacts.setName(name);
            mContacts.setPhoneNo(number);
            listc.add(mContacts);
            nameListc.add(name + "\n" + number);
        }
        // The cursor is closed once every row has been copied into the lists.
        c.close();
        // An ArrayAdapter built from a row layout resource needs that layout to be a single
        // TextView. The click handler relies on this when it casts the clicked view.
        adapterc = new ArrayAdapter<String>(PrepaidActivity.this, R.layout.contactrow, nameListc);
        ContactListView.setAdapter(adapterc);
        ContactListView.setTextFilterEnabled(true);


        ContactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The number is taken from the clicked row's text rather than from listc by
                // position, because sorting and filtering change adapter positions while listc
                // stays in query order.
                cnumberc = ((TextView) view).getText().toString();

                // Keep the number part of "name\nnumber", digits only, last 10 digits
                cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
                fetchednumberc = cnumberc;
                fetchednumberc = fetchednumberc.trim();
                // Example: "Home\n+91 98765-43210" becomes "\n+91 98765-43210", then "+91
                // 98765-43210" after trim, then "919876543210" after removing non-digits. The
                // last-10 step then gives "9876543210".
                fetchednumberc = SplRemoverInt(fetchednumberc);
                viewDialog1123.dismiss();
                // Numbers of 10 digits or fewer are kept whole. A short number stays short and
                // fails the recharge check for 10 characters.
                if (fetchednumberc.length() > 10) {
                    fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);
                }

                // A 10-digit result fires et_number's watcher, which starts an operator lookup and
                // updates the digit counter.
                edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);

                fetchednumberc = "";

            }
        });

        EditText myFilter = (EditText) textEntryViewbd.findViewById(R.id.EditText01);
        myFilter.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ArrayAdapter's filter runs asynchronously and narrows the shown rows to entries
                // matching the typed text. Clearing the box brings back the full list.
                adapterc.getFilter().filter(s);
            }
        });


        // The sort runs only when at least one contact was read.
        if (listc != null && listc.size() != 0)
            adapterc.sort(new Comparator<String>() {

                // Plain compareTo is case-sensitive, so uppercase initials sort before lowercase
                // ones, e.g. "Zed" before "amy".
                public int compare(String c1, String c2) {
                    return c1.compareTo(c2);
                }
            });

        return cnumberc;
    }


    /**
     * Removes every character that is not an ASCII digit. For example, "+91 (987) 654-3210" gives
     * "919876543210", and input with no digits gives an empty string.
     */
    public String SplRemoverInt(String data) {
        return data.replaceAll("[^\\d]", "");
    }


}
