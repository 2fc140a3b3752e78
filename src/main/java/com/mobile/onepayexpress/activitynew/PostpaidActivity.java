/*
 * Screen for paying a postpaid bill: the user enters a 10-digit number (typed or picked from the
 * phone's contacts), picks an operator in ProviderActivity, enters an amount, confirms in a
 * dialog, and the payment is posted to the recharge endpoint. On start it also loads recent
 * transactions into the history tab. Both network calls run on a worker thread, which hands the
 * response text to a Handler created on the main thread, so only the handler touches views. The
 * operator fields are shared state: onActivityResult sets them, the recharge click validates and
 * sends them, and openResponseDialog clears them after each server reply.
 */
package com.mobile.onepayexpress.activitynew;

import android.app.Dialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kinda.alert.KAlertDialog;
import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.adapter.TransactionAdapter;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.model.ContactBean;
import com.mobile.onepayexpress.model.ModelLastTxn;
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

public class PostpaidActivity extends AppCompatActivity  implements View.OnClickListener{
    private RecyclerView recyclerView;
    String TAG="PrepaidActivity";
    private ImageView iv_phone_book,iv_oprator,backarrow;
    private TextView tv_operator,MobileNoCount,MobileNoError,OperatorError, Amounterror,rechargeViewTab,historyViewTab,
            tv_browse_plan,tv_roffer_plan;
    private EditText et_number,et_amount;
    private Button bt_recharge;
    private RelativeLayout rl_oprator,historyView;
    private LinearLayout rechargeView,ll_coming_soon;
    /**
     * Drawable resource id of the chosen operator, as returned by ProviderActivity (0 when that
     * extra is missing); shown as the logo in the confirmation dialog.
     */
    int operatorimage;
    Dialog progressDialog;
    /**
     * Filled in step with nameListc by FetchFromContact, one entry per phone row.
     */
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    ArrayAdapter<String> adapterc;
    /**
     * Rows shown in the contact picker, each as "name\nnumber"; the row click relies on that
     * newline to split off the number.
     */
    private List<String> nameListc = new ArrayList<String>();
    /**
     * Scratch values for the contact pick; cnumberc keeps the newline-prefixed tail of the last
     * tapped row.
     */
    String cnumberc="",fetchednumberc="";
    /**
     * operatorname stays empty until an operator is returned, and an empty name blocks the
     * recharge button; flag is forwarded unchanged to ProviderActivity.
     */
    String flag="",operatorname="",operator_roffer="",operator_plan="";
    /**
     * Request code that onActivityResult matches to recognise the operator picker's reply.
     */
    int RQUEST_CODE=101;
    /**
     * Backing list for the history RecyclerView; the history handler clears and refills it on
     * every response.
     */
    private List<ModelLastTxn> lastlist = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postpaid);
        // getStringExtra returns null when the launching intent has no "flag", so flag then
        // becomes null and that null is passed on to ProviderActivity.
        try{
            flag=getIntent().getStringExtra("flag");
        }catch (Exception e){

        }
        initComponent();

    }

    /**
     * Binds the views, installs the input watchers and click listeners, then requests transaction
     * history only when a network is available.
     */
    private void initComponent() {

        recyclerView=findViewById(R.id.recyclerView);
        iv_phone_book=findViewById(R.id.iv_phone_book);
        iv_oprator=findViewById(R.id.iv_oprator);
        backarrow=findViewById(R.id.backarrow);
        et_number=findViewById(R.id.et_number);
        et_amount=findViewById(R.id.et_amount);
        tv_operator=findViewById(R.id.tv_operator);

        MobileNoCount=findViewById(R.id.MobileNoCount);
        MobileNoError=findViewById(R.id.MobileNoError);
        OperatorError=findViewById(R.id.OperatorError);
        Amounterror=findViewById(R.id.Amounterror);
        rl_oprator=findViewById(R.id.rl_oprator);
        bt_recharge=findViewById(R.id.bt_recharge);
        historyView=findViewById(R.id.historyView);
        rechargeView=findViewById(R.id.rechargeView);
        ll_coming_soon=findViewById(R.id.ll_coming_soon);
        rechargeViewTab=findViewById(R.id.rechargeViewTab);
        historyViewTab=findViewById(R.id.historyViewTab);
        tv_browse_plan=findViewById(R.id.tv_browse_plan);
        tv_roffer_plan=findViewById(R.id.tv_roffer_plan);


        // Shows a live digit count under the number field and hides the number error once the
        // length is exactly 10; the error is not shown again if digits are later removed, only by
        // the next recharge click.
        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    MobileNoCount.setVisibility(View.VISIBLE);
                    MobileNoCount.setText("Number Digit- "+s.length());
                    if(s.length()==10){
                        MobileNoError.setVisibility(View.GONE);
                    }
                }
                else{
                    MobileNoCount.setVisibility(View.GONE);
                }
            }
        });

        // Hides the amount error as soon as anything is typed; the content is not checked here.
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    Amounterror.setVisibility(View.GONE);
                 }
            }
        });

        // Every clickable view routes to this activity's onClick, which tells them apart by
        // reference.
        iv_phone_book.setOnClickListener(this);
        rl_oprator.setOnClickListener(this);
        bt_recharge.setOnClickListener(this);
        backarrow.setOnClickListener(this);
        rechargeViewTab.setOnClickListener(this);
        historyViewTab.setOnClickListener(this);
        tv_browse_plan.setOnClickListener(this);
        tv_roffer_plan.setOnClickListener(this);

        // The listeners are registered before this check, so the form still works offline; only
        // the history request is skipped.
        if (!Apputils.isNetworkAvailable(this)) {
            Toast.makeText(this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            return;
        }
        getLast5Trans();
    }

    /**
     * Builds the history URL by replacing placeholders in the template with the URL-encoded stored
     * credentials and device id, fetches it on a worker thread and fills the history list from the
     * JSON reply.
     */
    private void getLast5Trans() {
        final String urllogin = new String(Apputils.LastTrans_Url).replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERNAME)))
                .replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_PASSWORD)))
                .replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getIMEI(this)));
        Thread grpListThread2 = new Thread() {

            // The no-argument Handler binds to the looper of the thread that builds it; this field
            // is initialised when the Thread object is constructed on the main thread, so
            // handleMessage runs there and may update views.
            private Handler grpmessageHandler2 = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // 2 is the only code run() ever sends.
                    if (msg.what == 2) {
                        lastlist.clear();
                        // The text is empty when the request threw, because run() starts from ""
                        // and sends it unchanged on failure.
                        String respLogin = msg.getData().getString("text").trim();
                        System.out.println("Response = " + respLogin);

                        if (respLogin == null || respLogin.equals("")) {
                            Toast.makeText(PostpaidActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // Expects a JSON array of objects that each carry all seventeen
                                // keys; getString throws on a missing key, and the catch below
                                // shows the error toast while keeping the rows parsed before the
                                // failure.
                                JSONArray jarray = new JSONArray(respLogin);
                                for (int j = 0; j < jarray.length(); j++) {
                                    JSONObject jsonObject = jarray.getJSONObject(j);

                                    String Id=jsonObject.getString("Id").trim();
                                    String ServiceName=jsonObject.getString("ServiceName").trim();
                                    String ServiceType=jsonObject.getString("ServiceType").trim();
                                    String MobileNo=jsonObject.getString("MobileNo").trim();
                                    String Status=jsonObject.getString("Status").trim();
                                    String Amount=jsonObject.getString("Amount").trim();
                                    String TransactionId=jsonObject.getString("TransactionId").trim();
                                    String OpeningBal=jsonObject.getString("OpeningBal").trim();
                                    String ClosingBal=jsonObject.getString("ClosingBal").trim();
                                    String Commission=jsonObject.getString("Commission").trim();
                                    String Surcharge=jsonObject.getString("Surcharge").trim();
                                    String Commission_Value=jsonObject.getString("Commission_Value").trim();
                                    String Surcharge_Value=jsonObject.getString("Surcharge_Value").trim();
                                    String ClientTxId=jsonObject.getString("ClientTxId").trim();
                                    String RechargeDate=jsonObject.getString("RechargeDate").trim();
                                    String Comm_Sur_Type=jsonObject.getString("Comm_Sur_Type").trim();
                                    String Effective_Amount=jsonObject.getString("Effective_Amount").trim();

                                    ModelLastTxn model=new ModelLastTxn();
                                    model.setId(Id);
                                    model.setServiceName(ServiceName);
                                    model.setServiceType(ServiceType);
                                    model.setMobileNo(MobileNo);
                                    model.setStatus(Status);
                                    model.setAmount(Amount);
                                    model.setTransactionId(TransactionId);
                                    model.setOpeningBal(OpeningBal);
                                    model.setClosingBal(ClosingBal);
                                    model.setCommission(Commission);
                                    model.setSurcharge(Surcharge);
                                    model.setClientTxId(ClientTxId);
                                    model.setCommission_Value(Commission_Value);
                                    model.setSurcharge_Value(Surcharge_Value);
                                    model.setRechargeDate(RechargeDate);
                                    model.setComm_Sur_Type(Comm_Sur_Type);
                                    model.setEffective_Amount(Effective_Amount);

                                    lastlist.add(model);

                                }
                            } catch (Exception e) {
                                Toast.makeText(PostpaidActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                            }

                        }
                        // The placeholder stays visible when the reply was empty, unparsable
                        // before its first row, or an empty array.
                        if(lastlist.size()>0){
                            ll_coming_soon.setVisibility(View.GONE);
                        }
                        // A new adapter is attached on every response, wrapping the same lastlist.
                        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                        recyclerView.setAdapter(new TransactionAdapter(PostpaidActivity.this, lastlist));

                    }
                }
            };

            // Runs on the worker thread and always sends exactly one message, whether or not the
            // request succeeded, so the handler always runs.
            public void run() {
                Message msg = Message.obtain();

                msg.what = 2;
                String respLoin = "";
                try {
                    respLoin = CustomHttpClient.executeHttpPost(urllogin);

                    Bundle bundle = new Bundle();
                    bundle.putString("text", respLoin);
                    msg.setData(bundle);
                } catch (IOException e) {
                    Bundle bundle = new Bundle();
                    bundle.putString("text", respLoin);
                    msg.setData(bundle);
                    e.printStackTrace();
                } catch (Exception e) {
                    Bundle bundle = new Bundle();
                    bundle.putString("text", respLoin);
                    msg.setData(bundle);
                    e.printStackTrace();
                    e.printStackTrace();
                }
                grpmessageHandler2.sendMessage(msg);
            }
        };
        grpListThread2.start();


    }

    @Override
    public void onClick(View v) {

        // Tabs swap which panel is visible and which tab is highlighted.
        if(v==rechargeViewTab){
            historyView.setVisibility(View.GONE);
            rechargeView.setVisibility(View.VISIBLE);
            rechargeViewTab.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            historyViewTab.setBackgroundColor(getResources().getColor(R.color.light_grey));
        }

        if(v==historyViewTab){
            historyView.setVisibility(View.VISIBLE);
            rechargeView.setVisibility(View.GONE);
            rechargeViewTab.setBackgroundColor(getResources().getColor(R.color.light_grey));
            historyViewTab.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }

        if(v==backarrow){
            finish();
        }
        if(v==iv_phone_book){
            FetchFromContact(et_number);
        }
        // Opens the operator picker; its reply arrives in onActivityResult under RQUEST_CODE.
        if(v==rl_oprator){
            startActivityForResult(new Intent(PostpaidActivity.this,ProviderActivity.class)
                    .putExtra("flag",flag),RQUEST_CODE);
        }


        // Checks run in order: exactly 10 characters in the number, then an operator chosen, then
        // a non-empty amount. The first failure shows only its own error and returns, so 9 digits
        // with no operator shows just the number error.
        if(v==bt_recharge){
            if(et_number.getText().length()!=10){
                MobileNoError.setVisibility(View.VISIBLE);
                MobileNoError.setText("Enter Valid Number");
                return;
            }else if(operatorname.length()<=0){
                OperatorError.setVisibility(View.VISIBLE);
                OperatorError.setText("Select Valid Operator");
                return;
            }else if(et_amount.getText().length()<=0){
                Amounterror.setVisibility(View.VISIBLE);
                Amounterror.setText("Enter Valid Amount");
                return;
            }
            // Confirmation dialog; its views are looked up after setContentView so that
            // findViewById can find them.
            final Dialog dialog = new Dialog(this);

            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.dialog_recharge_confiorm);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();


            ImageView logo=dialog.findViewById(R.id.logo);
            TextView amount=dialog.findViewById(R.id.amount);
            TextView operator=dialog.findViewById(R.id.operator);
            TextView number=dialog.findViewById(R.id.number);
            TextView ok=dialog.findViewById(R.id.ok);
            TextView cancel=dialog.findViewById(R.id.cancel);

            logo.setImageResource(operatorimage);
            amount.setText("Rs : "+et_amount.getText());
            operator.setText(operatorname);
            number.setText(et_number.getText());

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Confirming dismisses the dialog and posts the payment, reading the number, amount
            // and operator at the moment of the tap.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                    // Same placeholder filling as the history URL, plus the payment fields; "PP"
                    // and "All" are sent as fixed values.
                    final String urllogin = new String(Apputils.RECHARGE_Url).replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(PostpaidActivity.this, PrefManager.PREF_USERNAME)))
                            .replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(PostpaidActivity.this, PrefManager.PREF_PASSWORD)))
                            .replaceAll("<rtyp>", URLEncoder.encode("PP"))
                            .replaceAll("<opt>", URLEncoder.encode(operatorname))
                            .replaceAll("<amt>", URLEncoder.encode(et_amount.getText().toString()))
                            .replaceAll("<rmob>", URLEncoder.encode(et_number.getText().toString()))
                            .replaceAll("<cir>", URLEncoder.encode("All"))
                            .replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getIMEI(PostpaidActivity.this)));
                    // Kept in a field so the response handler can dismiss it.
                    progressDialog = AppUtilsCommon.showDialogProgressBarNew(PostpaidActivity.this);

                    Thread grpListThread2 = new Thread() {

                        private Handler grpmessageHandler2 = new Handler() {

                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (msg.what == 2) {
                                    // Dismissed before the response is examined, so it closes on
                                    // success and failure alike.
                                    progressDialog.dismiss();
                                    String respLogin = msg.getData().getString("text").trim();
                                    System.out.println("Response = " + respLogin);

                                    if (respLogin == null || respLogin.equals("")) {
                                        Toast.makeText(PostpaidActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Wrapping in brackets lets a single JSON object parse as
                                        // a one-element array: {"Status":"x","Message":"Done"}
                                        // becomes [{...}] and message ends up "Done". Status is
                                        // read but not used.
                                        String decodedString = "["+respLogin+"]";
                                        String message="";
                                        try {
                                            JSONArray jarray = new JSONArray(decodedString);
                                            for (int j = 0; j < jarray.length(); j++) {
                                                JSONObject jsonObject = jarray.getJSONObject(j);
                                                jsonObject.getString("Status").trim();
                                                message = jsonObject.getString("Message").trim();
                                           }
                                        } catch (Exception e) {
                                            // On a parse failure the exception's own text is what
                                            // the user sees.
                                            message=e.getMessage();
                                        }
                                        // Reached only for a non-empty reply, so the form is
                                        // cleared only then; after an empty reply the inputs stay
                                        // for a retry.
                                        openResponseDialog(message);
                                    }

                                }
                            }
                        };

                        public void run() {
                            Message msg = Message.obtain();

                            msg.what = 2;
                            String respLoin = "";
                            try {
                                respLoin = CustomHttpClient.executeHttpPost(urllogin);

                                Bundle bundle = new Bundle();
                                bundle.putString("text", respLoin);
                                msg.setData(bundle);
                            } catch (IOException e) {
                                Bundle bundle = new Bundle();
                                bundle.putString("text", respLoin);
                                msg.setData(bundle);
                                e.printStackTrace();
                            } catch (Exception e) {
                                Bundle bundle = new Bundle();
                                bundle.putString("text", respLoin);
                                msg.setData(bundle);
                                e.printStackTrace();
                                e.printStackTrace();
                            }
                            grpmessageHandler2.sendMessage(msg);
                        }
                    };
                    grpListThread2.start();

                }
            });

        }
    }

    /**
     * Shows the server's message in an alert and resets the form and operator state, so the next
     * payment needs a fresh operator pick; the alert does not block, so the reset happens right
     * away.
     */
    private void openResponseDialog(String msg) {
        new KAlertDialog(PostpaidActivity.this)
                .setTitleText("")
                .setContentText(msg)
                .setConfirmClickListener(new KAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();

                    }
                }).show();
        et_amount.setText("");
        et_number.setText("");
        // Restores the picker's default label and icon.
        tv_operator.setText("Select Operator");
        iv_oprator.setImageResource(R.drawable.ic_tower);
        operatorname="";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Only replies to RQUEST_CODE are handled, and resultCode is not checked. If the picker
     * returns no data, reading from data throws before any field is assigned and the catch leaves
     * the previous selection in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RQUEST_CODE) {
            try {

                data.getStringExtra("flag");
                operatorname = data.getStringExtra("operator");
                operatorimage = data.getIntExtra("operatorimage",0);
                operator_roffer = data.getStringExtra("operator_roffer");
                operator_plan = data.getStringExtra("operator_plan");

                // Clears an operator error that an earlier recharge attempt showed.
                if(operatorname.length()>0){
                    OperatorError.setVisibility(View.GONE);
                }

                iv_oprator.setImageResource(operatorimage);
                tv_operator.setText(operatorname);

            }catch(Exception e){

            }
        }

    }
    /**
     * Opens a full-screen, filterable list of every phone number in the contacts; tapping a row
     * puts its last ten digits into edt. The return value is read as soon as the dialog is shown,
     * before any tap, so it holds the previous pick's text or the initial empty string.
     */
    public String FetchFromContact(final EditText edt){
        final  Dialog viewDialog1123 = new Dialog(this);
        viewDialog1123.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,

                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View viewRR = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.contactsearchh,null);
        viewDialog1123.setContentView(viewRR);
        viewDialog1123.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        viewDialog1123.show();

        ListView contactList=viewRR.findViewById(R.id.ListView01);

        // Cleared first so reopening the picker does not duplicate rows.
        listc.clear();
        nameListc.clear();
        // One row per phone entry, so a contact with several numbers appears several times.
        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,null,null, null);
        while (phones.moveToNext()){
            String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            ContactBean contactBean = new ContactBean();
            contactBean.setName(name);
            contactBean.setPhoneNo(phoneNumber);
            listc.add(contactBean);
            nameListc.add(name + "\n" + phoneNumber);
        }
        phones.close();
        adapterc = new ArrayAdapter<>(this, R.layout.contactrow,nameListc);
        contactList.setAdapter(adapterc);
        contactList.setTextFilterEnabled(true);
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id){
                // Example: row "Name\n+91 98765-43210" is cut at the newline to "\n+91
                // 98765-43210", trimmed to "+91 98765-43210", stripped to "919876543210" (12
                // digits), then cut to its last ten, "9876543210".
                cnumberc = ((TextView) view).getText().toString();

                cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));

                fetchednumberc = cnumberc;

                fetchednumberc = fetchednumberc.trim();

                fetchednumberc = SplRemoverInt(fetchednumberc);

                viewDialog1123.dismiss();

                // Keeps the last ten digits, which drops a leading country code or trunk zero;
                // shorter numbers are left as they are, and the recharge check will reject them.
                if (fetchednumberc.length() > 10) {
                    fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);
                }

                // Setting the text triggers the number field's watcher, so the digit count updates
                // and a 10-digit pick hides the number error.
                edt.setText(fetchednumberc,TextView.BufferType.EDITABLE);

                fetchednumberc = "";

            }
        });

        final EditText filterEdit = viewRR.findViewById(R.id.EditText01);

        // Refilters on every keystroke; ArrayAdapter's filter keeps rows whose text, or a
        // space-separated word in it, starts with the typed text, ignoring case.
        filterEdit.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start,int count, int after){}
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                adapterc.getFilter().filter(s);
            }

        });
        // Sorts rows by their whole "name\nnumber" text using String.compareTo, so the order is
        // case-sensitive and uppercase names come before lowercase ones.
        if(listc!=null && listc.size()!=0){
            adapterc.sort(new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs)
                {
                    return lhs.compareTo(rhs);
                }
            });
        }
        return cnumberc;
    }

    /**
     * Removes every non-digit character, e.g. "+91 (987) 654-3210" becomes "919876543210"; a
     * string with no digits becomes empty.
     */
    public String SplRemoverInt(String x){

        x=x.replaceAll("[^\\d]", "");

        return x;
    }
}
