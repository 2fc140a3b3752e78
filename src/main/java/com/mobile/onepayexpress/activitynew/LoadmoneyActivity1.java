/*
 * Lets the user load money into a wallet. onCreate checks the network, then starts three
 * background fetches: the list of payment gateways, the current balance and a system parameter
 * that shows or hides the slab-commission button. Background threads pass their responses back
 * through Handlers as a Message with what set to 2 and the body under the Bundle key "text".
 * AsyncTasks handle theirs in onPostExecute, so every UI update runs on the main thread. The inner
 * LoadMoneyAdapter renders the active gateways, and its dialogs post a transaction ID and amount
 * to the load-balance URL. A UPI app it launches with request code 1 reports back through
 * onActivityResult, and each load response refreshes the shared balance view.
 */
package com.mobile.onepayexpress.activitynew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DatabaseReference;
import com.mobile.onepayexpress.CustomViews.CircleImageView;
import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.model.ModelGateway;
import com.mobile.onepayexpress.model.UPIModel;
import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The background threads, their handlers and the inner adapter all share this class's fields. That
 * is why the progress dialogs and the list sit in fields rather than locals.
 */
public class LoadmoneyActivity1 extends Activity {
    private ImageView backarrow;
    /**
     * Progress dialog shared by loadGatwaylist and onActivityResult. Each flow reassigns it before
     * starting its thread, and each handler dismisses whatever it holds when its response arrives.
     */
    private Dialog dialog;
    private String TAG = "LoadmoneyActivity1";
    /**
     * Progress dialog used only by the submit button on the activity's own form. It is separate
     * from the dialog field so that this flow does not dismiss the gateway-list dialog.
     */
    Dialog progressDialog;
    TextView tv_demo;
    /**
     * Static, and reassigned by every onCreate, so it always points at the view of the most
     * recently created instance. DownloadBalancelm.onPostExecute writes the balance text or the
     * "0.00" fallback into it.
     */
    public static TextView txtbalancelm;
    /**
     * Static RecyclerView that the gateway-list handler fills. Each response gets a new layout
     * manager and a new adapter built over lastlist.
     */
    public static RecyclerView ListViewloadmny;
    /**
     * The list handed to LoadMoneyAdapter, shared by reference. The gateway handler clears it and
     * refills it with active rows only, so getItemCount always reflects its current size.
     */
    private List<ModelGateway> lastlist = new ArrayList<>();
    private int uniqueId;
    Button btn_history, btnlmsubmit, btn_slabcommision;
    EditText edtlmtxnid, edtlmamnt;
    RelativeLayout main;

    /**
     * Channel id, user-visible channel name and importance that generateNotification uses when it
     * creates a NotificationChannel on API 26 and above.
     */
    String CHANNEL_ID = "Event";
    CharSequence name = "Event Notifications";
    int importance = NotificationManager.IMPORTANCE_HIGH;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadmoney1);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        backarrow = findViewById(R.id.backarrow);
        ListViewloadmny = findViewById(R.id.ListViewloadmny);
        txtbalancelm = findViewById(R.id.txtbalancelm);
        tv_demo = findViewById(R.id.tv_demo);
        main = findViewById(R.id.main);


        btn_slabcommision = findViewById(R.id.btn_slabcommision);
        btn_history = findViewById(R.id.btn_history);
        edtlmtxnid = findViewById(R.id.edtlmtxnid);
        edtlmamnt = findViewById(R.id.edtlmamnt);
        btnlmsubmit = findViewById(R.id.btnlmsubmit);
        // A permit-all thread policy stops StrictMode from raising on network or disk access made
        // from the main thread. The SDK check guards the StrictMode API, which exists only from
        // API 9 on.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // When offline, only a toast is shown and none of the three fetches start. The list stays
        // empty, the balance view keeps its layout text and the slab button keeps its layout
        // visibility.
        if(!Apputils.isNetworkAvailable(this)){
            Toast.makeText(this, "Internet Connection Not Available",Toast.LENGTH_SHORT).show();
        }
        else {
            // The three fetches run at the same time and none waits for another. Only
            // loadGatwaylist uses the dialog field; the other two are AsyncTasks with no progress
            // UI.
            loadGatwaylist();
            getBalancelm();
            getSystemParameter();
        }

        tv_demo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tries the app-specific video scheme first. If no installed app handles it,
                // startActivity throws ActivityNotFoundException and the catch opens the same
                // video id as a web URL instead.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("vnd.youtube:" + "vV_mu7Uolio"));
                Intent intent1 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.youtube.com/watch?v=" + "vV_mu7Uolio"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    startActivity(intent1);
                }
            }
        });


        // Opens the load-request history screen. overridePendingTransition must follow
        // startActivity so that the slide animations apply to this transition.
        btn_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent showIntent = new Intent(LoadmoneyActivity1.this, LoadBalanceRequestlistActivity.class);
                startActivity(showIntent);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });

        // Opens the slab commission screen. GetSystmeParameter sets this button's visibility once
        // the parameter response arrives.
        btn_slabcommision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent showIntent = new Intent(LoadmoneyActivity1.this, SlabCommissionActivity.class);
                startActivity(showIntent);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });


        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Creates SampleStore and then SampleStore/Barcode on external storage, one level at a
        // time, because File.mkdir creates only the last path segment. DownloadImage1 saves into
        // this folder and the barcode dialog reads from it, so any storage failure here, which is
        // swallowed, makes those later steps fail instead.
        try {
            String extr = Environment.getExternalStorageDirectory().toString();
            File mFolder = new File(extr + "/SampleStore");
            mFolder.mkdir();

            String extr1 = Environment.getExternalStorageDirectory().toString();
            extr1 = extr1 + "/SampleStore";
            File mFolder1 = new File(extr1 + "/Barcode");
            mFolder1.mkdir();


            String extr2 = Environment.getExternalStorageDirectory().toString();
            extr2 = extr2 + "/SampleStore/Barcode";


            // A second check on the same Barcode path. mkdir runs again only if the earlier call
            // did not leave the folder in place.
            File file = new File(extr2);
            if (!file.exists()) {
                file.mkdir();
                System.out.println("folder create=======");
            }
        } catch (Exception e) {

        }

        // Validation only rejects values that are empty after trim. For example, an amount of
        // "abc" or "-5" passes this check and is sent to the server as is.
        btnlmsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String val = edtlmtxnid.getText().toString().trim();
                String val1 = edtlmamnt.getText().toString().trim();
                if (val.length() <= 0) {
                    Toast.makeText(LoadmoneyActivity1.this, "Incorrect Transaction ID.", Toast.LENGTH_LONG).show();
                } else if (val1.length() <= 0) {
                    Toast.makeText(LoadmoneyActivity1.this, "Invalid Amount.", Toast.LENGTH_SHORT).show();
                } else {
                    // Fills the URL template by replacing placeholders. Each value is URL-encoded
                    // first; this also makes it safe as a regex replacement string, because
                    // URLEncoder turns the characters "$" and "\" into %24 and %5C. The payment
                    // mode and type are fixed constants in this flow.
                    String urllogin = new String(Apputils.LOADBALANCE_Url).replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(LoadmoneyActivity1.this, PrefManager.PREF_USERNAME)))
                            .replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(LoadmoneyActivity1.this, PrefManager.PREF_PASSWORD)))
                            .replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getIMEI(LoadmoneyActivity1.this)))
                            .replaceAll("<pmd>", URLEncoder.encode("BhimUPI"))
                            .replaceAll("<ptyp>", URLEncoder.encode("UPI"))
                            .replaceAll("<txid>", URLEncoder.encode(val))
                            .replaceAll("<amt>", URLEncoder.encode(val1));

                    // The returned dialog is kept in progressDialog so that the handler below can
                    // dismiss it when the response message arrives.
                    progressDialog = AppUtilsCommon.showDialogProgressBarNew(LoadmoneyActivity1.this);
                    Thread thread2 = new Thread() {

                        // The anonymous Thread subclass is constructed inside onClick on the main
                        // thread, so this no-argument Handler binds to the main looper. As a
                        // result, handleMessage always runs on the UI thread, even though run()
                        // executes elsewhere.
                        private Handler grpmessageHandler2 = new Handler() {

                            @Override
                            public void handleMessage(Message grpmessage) {
                                super.handleMessage(grpmessage);

                                // The worker thread only ever sends what equal to 2, so this
                                // branch runs once per submit, on success or failure alike.
                                if (grpmessage.what == 2) {
                                    progressDialog.dismiss();


                                    Bundle interactionnotificationdata = grpmessage.getData();
                                    String grpinteractionloaddata = interactionnotificationdata.getString("text");
                                    grpinteractionloaddata = grpinteractionloaddata.trim();
                                    String Status = "", Message = "";
                                    System.out.println("Response = " + grpinteractionloaddata);
                                    // The response is expected to be a single JSON object.
                                    // Wrapping it in brackets turns it into a one-element array:
                                    // {"Status":"True","Message":"Done"} becomes [{...}] and the
                                    // loop runs once. If the server sent an array, wrapping nests
                                    // it, getJSONObject throws and the catch takes over.
                                    if (grpinteractionloaddata != null && !grpinteractionloaddata.equals("")) {
                                        grpinteractionloaddata = "[" + grpinteractionloaddata + "]";

                                        try {

                                            JSONArray array = null;
                                            array = new JSONArray(grpinteractionloaddata);
                                            for (int k = 0; k < array.length(); k++) {

                                                JSONObject object = array.getJSONObject(k);

                                                Status = object.getString("Status").trim();
                                                Message = object.getString("Message").trim();

                                            }
                                        } catch (Exception e) {
                                            // On a parse failure, the exception's message becomes
                                            // the toast text. Status stays "" in that case.
                                            Message = e.getMessage();
                                        }


                                        if (Status.equalsIgnoreCase("True")) {
                                        }

                                        // The server's Message is shown whatever the Status. On a
                                        // successful parse with an empty Message, the toast is
                                        // blank.
                                        Toast.makeText(LoadmoneyActivity1.this, Message, Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(LoadmoneyActivity1.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                    }


                                    // Refreshes the balance after every response, on success and
                                    // failure alike, so the header always reflects what the server
                                    // now reports.
                                    getBalancelm();

                                }
                            }
                        };

                        @Override
                        public void run() {


                            // Message.obtain takes a message from the global pool. what is set to
                            // 2 so the handler can tell this reply apart.
                            Message grpmessage = Message.obtain();
                            grpmessage.what = 2;
                            String text = "";
                            try {

                                // On success, text holds the raw response. If the call throws,
                                // text is still "" and the catch blocks below send that empty
                                // string, so the handler shows the connection-error toast.
                                text = CustomHttpClient.executeHttpPost(urllogin);
                                Bundle interactionbundle = new Bundle();
                                interactionbundle.putString("text", text);
                                grpmessage.setData(interactionbundle);

                            } catch (IOException e) {
                                // Both catch blocks still attach a Bundle with the "text" key. The
                                // handler can therefore always read "text" rather than finding no
                                // data at all.
                                Bundle interactionbundle = new Bundle();
                                interactionbundle.putString("text", text);
                                grpmessage.setData(interactionbundle);
                                e.printStackTrace();
                            } catch (Exception e) {
                                Bundle interactionbundle = new Bundle();
                                interactionbundle.putString("text", text);
                                grpmessage.setData(interactionbundle);


                                e.printStackTrace();

                                e.printStackTrace();

                            }
                            // Hands the response to the main-looper handler. This is the only
                            // point where the result leaves the worker thread.
                            grpmessageHandler2.sendMessage(grpmessage);    /** Sending message to the handler **/
                        }
                    };
                    thread2.start();                            /** Starting the thread **/
                }
            }
        });

    }


    /**
     * Builds the balance URL from the stored username, password and device id, each URL-encoded,
     * and runs DownloadBalancelm. onCreate calls it, and so does every load response handler in
     * this class and in the adapter (through the adapter's wrapper).
     */
    private void getBalancelm() {

        String urllogin = new String(Apputils.Balance_Url).replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERNAME)))
                .replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_PASSWORD)))
                .replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getIMEI(this)));
        DownloadBalancelm balancelm = new DownloadBalancelm();
        balancelm.execute(urllogin);
    }

    /**
     * Asks the server for the value of the fixed parameter name "Slab_Wise_Active".
     * GetSystmeParameter then shows or hides the slab commission button from the reply.
     */
    private void getSystemParameter() {
        String url = new String(Apputils.GetParameterData_url).replaceAll("<Parameter_Name>", "Slab_Wise_Active");
        GetSystmeParameter systemParameter = new GetSystmeParameter();
        systemParameter.execute(url);
    }


    /**
     * Fetches and shows the wallet balance. doInBackground posts to each URL given but returns
     * only the last response; a failed call resets data to "", which onPostExecute shows as
     * "0.00".
     */
    public class DownloadBalancelm extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... agr) {
            String data = "";
            for (String url : agr) {
                try {

                    // If the call returns null, toString throws a NullPointerException. The catch
                    // then turns it into the same "" as any other failure.
                    data = CustomHttpClient.executeHttpPost(url).toString();
                    System.out.println("balance=" + data);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    data = "";
                }
            }
            return data;
        }


        // when all async task done
        @Override
        protected void onPostExecute(String result) {
            // Two levels of parsing. The outer object gives Status and Data; org.json's getString
            // returns a nested object as its JSON text, which is parsed again for Balance. For
            // example, {"Status":"True","Data":{"Balance":"150.00"}} ends with "150.00" in the
            // view.
            try {
                if (result != null && !result.equals("")) {
                    String Status = "", Data = "";

                    result = "[" + result + "]";
                    try {
                        JSONArray array = null;
                        array = new JSONArray(result);
                        for (int k = 0; k < array.length(); k++) {
                            JSONObject object = array.getJSONObject(k);
                            Status = object.getString("Status").trim();
                            try {
                                // A missing Data key leaves Data as "". It later becomes "[]",
                                // which parses to an empty array, so the loop never runs and the
                                // balance view keeps its previous text.
                                Data = object.getString("Data").trim();
                            } catch (Exception e) {
                                Data = "";
                            }
                        }
                    } catch (Exception e) {
                        // An outer parse failure sets "0.00". Status is still "" at that point, so
                        // the block below is skipped and "0.00" remains.
                        txtbalancelm.setText("0.00");
                    }


                    // Any Status other than "True", compared case-insensitively, falls through
                    // without touching the view, so it keeps whatever balance it showed before.
                    if (Status.equalsIgnoreCase("True")) {
                        try {
                            try {
                                Data = "[" + Data + "]";
                                JSONArray array = null;
                                array = new JSONArray(Data);
                                for (int k = 0; k < array.length(); k++) {
                                    JSONObject object = array.getJSONObject(k);
                                    // If Data held several objects, each iteration overwrites the
                                    // view, so the last Balance wins.
                                    Data = object.getString("Balance").trim();
                                    txtbalancelm.setText("" + Data);
                                }
                            } catch (Exception e) {
                                txtbalancelm.setText("0.00");
                            }
                        } catch (Exception e) {
                            txtbalancelm.setText("0.00");
                        }
                    }

                } else {
                    // Covers an empty response, which includes every network failure because
                    // doInBackground returns "" on exceptions.
                    txtbalancelm.setText("0.00");
                }
            } catch (Exception e) {
                e.printStackTrace();
                txtbalancelm.setText("0.00");
            }
        }
    }

    /**
     * Reads a system parameter and drives the slab commission button from it. Only a Message of
     * "True" makes the button visible: {"Message":"true"} shows it, because the comparison ignores
     * case, while "False", a parse error or an empty response all hide it.
     */
    public class GetSystmeParameter extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... url) {

            String data = "";
            // With several URLs, each one is fetched in turn and only the last response reaches
            // onPostExecute.
            for (String link : url) {
                try {
                    Log.e(TAG, "url  " + link);
                    data = CustomHttpClient.executeHttpGet(link).toString();
                    System.out.println("balance=" + data);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    data = "";
                }
            }
            return data;
        }


        // when all async task done
        @Override
        protected void onPostExecute(String result) {
            try {
                Log.e(TAG, "res   " + result);
                if (result != null && !result.equals("")) {
                    String msg = "";

                    // Wrapped in brackets for the same reason as the other single-object
                    // responses: it can then be parsed as a one-element array and read in a loop.
                    result = "[" + result + "]";
                    try {
                        JSONArray array = null;
                        array = new JSONArray(result);
                        for (int k = 0; k < array.length(); k++) {
                            JSONObject object = array.getJSONObject(k);
                            msg = object.getString("Message").trim();

                        }
                    } catch (Exception e) {
                        // On a parse error msg stays "", so the check below also hides the button.
                        // Both paths end in GONE.
                        btn_slabcommision.setVisibility(View.GONE);
                    }
                    if (msg.equalsIgnoreCase("True")) {
                        btn_slabcommision.setVisibility(View.VISIBLE);
                    } else {
                        btn_slabcommision.setVisibility(View.GONE);
                    }
                } else {
                    btn_slabcommision.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                btn_slabcommision.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Loads the payment gateway list. It creates a main-thread handler, shows the shared progress
     * dialog, then fetches the list with a GET on a worker thread. The handler keeps only active
     * gateways in lastlist and attaches a fresh adapter, so every call rebuilds the list from
     * scratch.
     */
    private void loadGatwaylist() {

        // Created on the main thread inside loadGatwaylist, so it is bound to the main looper and
        // can touch the RecyclerView directly.
        final Handler grpmessageHandler2 = new Handler() {

            /**
             * It receives the message form thread and handles the message according to the user need
             * @param {message}grpmessage from thread
             */
            @Override
            public void handleMessage(Message grpmessage) {
                super.handleMessage(grpmessage);
                /**got messages from interaction thread(on interaction block) */
                if (grpmessage.what == 2) {
                    // The list is cleared before parsing, so a failed or empty response leaves no
                    // rows from an earlier load on screen.
                    lastlist.clear();


                    // Dismisses the progress dialog stored in the shared field just before the
                    // worker thread started.
                    dialog.dismiss();

                    /** getting data from thread locally from the message Bundle object */
                    Bundle interactionnotificationdata = grpmessage.getData();
                    String grpinteractionloaddata = interactionnotificationdata.getString("text");
                    grpinteractionloaddata = grpinteractionloaddata.trim();
                    String PaymentMode = "",
                            Payment_Type = "",
                            Url = "",
                            Payment_Gateway_Id = "",
                            Flat = "",
                            Perc = "",
                            Surc = "",
                            Comm = "",
                            ValueAmount = "",
                            IsActive = "",
                            Upi_Id = "";


                    System.out.println("Response = " + grpinteractionloaddata);
                    // An empty response skips parsing entirely and shows the connection toast. The
                    // adapter is still built below, over the now-empty list.
                    if (grpinteractionloaddata != null && !grpinteractionloaddata.equals("")) {

                        try {

                            JSONArray array = null;
                            // Unlike the other responses in this class, this one is parsed
                            // directly as a JSON array without bracket wrapping. The server is
                            // therefore expected to return an array here.
                            array = new JSONArray(grpinteractionloaddata);
                            for (int k = 0; k < array.length(); k++) {
                                JSONObject object = array.getJSONObject(k);

                                // get data locally from json array and store in String variables
                                PaymentMode = object.getString("PaymentMode").trim();
                                Payment_Type = object.getString("Payment_Type").trim();
                                Url = object.getString("Url").trim();
                                Payment_Gateway_Id = object.getString("Payment_Gateway_Id").trim();
                                Flat = object.getString("Flat").trim();
                                Perc = object.getString("Perc").trim();
                                Surc = object.getString("Surc").trim();
                                Comm = object.getString("Comm").trim();
                                ValueAmount = object.getString("ValueAmount").trim();
                                IsActive = object.getString("IsActive").trim();
                                Upi_Id = object.getString("Upi_Id").trim();

                                // Only entries whose IsActive is exactly "1" become rows; "0" or
                                // any other value is skipped. IsActive itself is not copied into
                                // the model.
                                if (IsActive.equalsIgnoreCase("1")) {
                                    ModelGateway lmn = new ModelGateway();
                                    lmn.setPaymentMode(PaymentMode);
                                    lmn.setPayment_Type(Payment_Type);
                                    lmn.setUrl(Url);
                                    lmn.setPayment_Gateway_Id(Payment_Gateway_Id);
                                    lmn.setFlat(Flat);
                                    lmn.setPerc(Perc);
                                    lmn.setSurc(Surc);
                                    lmn.setComm(Comm);
                                    lmn.setValueAmount(ValueAmount);
                                    lmn.setUpi_Id(Upi_Id);
                                    lastlist.add(lmn);
                                }

                            }
                        } catch (Exception e) {
                        }
                    } else {
                        Toast.makeText(LoadmoneyActivity1.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                    }

                    /** setting data to the RecyclerView adapter **/
                    LoadMoneyAdapter adapter = new LoadMoneyAdapter(LoadmoneyActivity1.this, lastlist);
                    // Each response installs a new layout manager and adapter over the same
                    // lastlist. Repeated loads replace the previous adapter rather than updating
                    // it.
                    ListViewloadmny.setLayoutManager(new LinearLayoutManager(ListViewloadmny.getContext()));
                    ListViewloadmny.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }
            }
        };


        // new String copies the template. The GET is sent to this URL unchanged, with no
        // placeholders to fill.
        String url = new String(Apputils.GATEWAYLIST_Url);
        System.out.println(url);
        dialog = AppUtilsCommon.showDialogProgressBarNew(LoadmoneyActivity1.this);

        // Same worker pattern as the submit flow: GET the list, and on any exception send an empty
        // "text" so the handler takes the connection-error path.
        Thread thread2 = new Thread() {
            @Override
            public void run() {


                Message grpmessage = Message.obtain();
                grpmessage.what = 2;
                String text = "";
                try {

                    text = CustomHttpClient.executeHttpGet(url);
                    Bundle interactionbundle = new Bundle();
                    interactionbundle.putString("text", text);
                    grpmessage.setData(interactionbundle);

                } catch (IOException e) {
                    Bundle interactionbundle = new Bundle();
                    interactionbundle.putString("text", text);
                    grpmessage.setData(interactionbundle);
                    e.printStackTrace();
                } catch (Exception e) {
                    Bundle interactionbundle = new Bundle();
                    interactionbundle.putString("text", text);
                    grpmessage.setData(interactionbundle);


                    e.printStackTrace();

                    e.printStackTrace();

                }
                grpmessageHandler2.sendMessage(grpmessage);    /** Sending message to the handler **/
            }
        };
        thread2.start();                            /** Starting the thread **/
    }

    /**
     * Receives the result of the UPI app that the adapter starts with request code 1. Neither the
     * request code nor the result code is checked; only a non-null data Intent matters. A null
     * Intent does nothing and shows no toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String response = data.getStringExtra("response");
            Log.e(TAG, "res " + response);
            String status = data.getStringExtra("Status");
            String txnId = data.getStringExtra("txnId");
            Log.e(TAG, "status " + status);
            Log.e(TAG, "txnId " + txnId);
            // Matches "success" anywhere in the status, ignoring case. "SUCCESS" and "Success"
            // both match, while "FAILURE" and a null status go to the failure toast.
            if (status != null && status.toLowerCase().contains("Success".toLowerCase())) {
                Toast.makeText(this, "Payment Successful", Toast.LENGTH_SHORT).show();
                // Uses a different template from the manual submit and fills no amount
                // placeholder. A null txnId is sent as an empty value instead of throwing.
                String urllogin = new String(Apputils.LOADBALANCEANDOID_Url).replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERNAME)))
                        .replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_PASSWORD)))
                        .replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getIMEI(this)))
                        .replaceAll("<pmd>", URLEncoder.encode("BhimUPI"))
                        .replaceAll("<ptyp>", URLEncoder.encode("UPI"))
                        .replaceAll("<txid>", URLEncoder.encode(txnId == null ? "" : txnId));

                // Reuses the shared dialog field. The handler below dismisses it when the
                // post-payment response arrives.
                dialog = AppUtilsCommon.showDialogProgressBarNew(this);
                Thread thread2 = new Thread() {

                    // Built while the Thread object is constructed on the main thread, so it runs
                    // its callbacks on the UI thread.
                    private Handler grpmessageHandler2 = new Handler() {

                        @Override
                        public void handleMessage(Message grpmessage) {
                            super.handleMessage(grpmessage);

                            if (grpmessage.what == 2) {
                                dialog.dismiss();

                                Bundle interactionnotificationdata = grpmessage.getData();
                                String grpinteractionloaddata = interactionnotificationdata.getString("text");
                                grpinteractionloaddata = grpinteractionloaddata.trim();
                                String Status = "", Message = "";
                                System.out.println("Response = " + grpinteractionloaddata);
                                if (grpinteractionloaddata != null && !grpinteractionloaddata.equals("")) {
                                    // Same bracket wrapping as the other single-object responses,
                                    // so the body is read as a one-element array.
                                    grpinteractionloaddata = "[" + grpinteractionloaddata + "]";

                                    try {

                                        JSONArray array = null;
                                        array = new JSONArray(grpinteractionloaddata);
                                        for (int k = 0; k < array.length(); k++) {

                                            JSONObject object = array.getJSONObject(k);

                                            Status = object.getString("Status").trim();
                                            Message = object.getString("Message").trim();

                                        }
                                    } catch (Exception e) {
                                        Message = e.getMessage();
                                    }


                                    // On a "True" status, this screen finishes and the home screen
                                    // opens. The toast and the balance refresh below still run
                                    // after finish because they come later in the same callback.
                                    if (Status.equalsIgnoreCase("True")) {
                                        finish();
                                        startActivity(new Intent(LoadmoneyActivity1.this, NewHomeActivity.class));
                                    }

                                    Toast.makeText(LoadmoneyActivity1.this, Message, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(LoadmoneyActivity1.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                }


                                getBalancelm();

                            }
                        }
                    };

                    @Override
                    public void run() {


                        Message grpmessage = Message.obtain();
                        grpmessage.what = 2;
                        String text = "";
                        try {

                            text = CustomHttpClient.executeHttpPost(urllogin);
                            Bundle interactionbundle = new Bundle();
                            interactionbundle.putString("text", text);
                            grpmessage.setData(interactionbundle);

                        } catch (IOException e) {
                            Bundle interactionbundle = new Bundle();
                            interactionbundle.putString("text", text);
                            grpmessage.setData(interactionbundle);
                            e.printStackTrace();
                        } catch (Exception e) {
                            Bundle interactionbundle = new Bundle();
                            interactionbundle.putString("text", text);
                            grpmessage.setData(interactionbundle);


                            e.printStackTrace();

                            e.printStackTrace();

                        }
                        grpmessageHandler2.sendMessage(grpmessage);    /** Sending message to the handler **/
                    }
                };
                thread2.start();                            /** Starting the thread **/
            } else {
                // Reached for any status that does not contain "success", including a missing
                // Status extra.
                Toast.makeText(this, "Payment Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Finishes directly instead of calling super, so this screen always closes on back with no
     * other back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Builds a notification titled "QR Code Location" with val as its text. Tapping it opens
     * SplashScreen once, because of FLAG_ONE_SHOT. Both branches use id 100, so each call replaces
     * the previous notification instead of adding another one.
     */
    private void generateNotification(String val) {
        // API 26 and above require a channel, so that branch uses the framework builder with
        // setChannelId. Older versions use NotificationCompat without a channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, SplashScreen.class);
            intent.putExtra("KEY", "YOUR VAL");

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int NOTIFICATION_ID = 100;
            PendingIntent activity = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.addLine(val);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Notification notification = new Notification.Builder(this)
                    .setContentTitle("QR Code Location")
                    .setContentText(val)
                    .setSound(defaultSoundUri)
                    .setSmallIcon(R.drawable.ic_notication)
                    .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                            R.drawable.ic_launcher))
                    .setChannelId(CHANNEL_ID)
                    .setAutoCancel(true)
                    .setContentIntent(activity)
                    .build();

            Log.e("Push", "Push received..");
            // The channel is created just before notify, on every call. Creating a channel whose
            // id already exists does not make a duplicate.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            notificationManager.notify(NOTIFICATION_ID, notification);
        } else {

            Intent intent = new Intent(this, SplashScreen.class);
            intent.putExtra("KEY", "YOUR VAL");

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int NOTIFICATION_ID = 100;
            PendingIntent activity = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.addLine(val);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this)
                            .setContentTitle("QR Code Location")
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setSound(defaultSoundUri)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(val))
                            .setAutoCancel(true)
                            .setContentIntent(activity)
                            .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                    R.drawable.ic_launcher));

            Log.e("Push", "Push received..");
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    /**
     * Adapter over the shared gateway list. getItemViewType always returns VIEW_IN, so every row
     * is a MessageViewHolder. Each row wires three click targets: the row body and imgloadmoneyrow
     * both branch on the payment mode, and imagePaymentMode opens a barcode already saved on the
     * device.
     */
    public class LoadMoneyAdapter extends RecyclerView.Adapter<LoadMoneyAdapter.MainViewHolder> {

        /**
         * View type constants compared in onCreateViewHolder and onBindViewHolder. Only VIEW_IN is
         * ever produced.
         */
        private final int VIEW_IN = 1;
        private final int VIEW_OUT = 0;
        /**
         * Three separate progress dialog fields, one for each submit flow: row body,
         * imgloadmoneyrow, and barcode then submit. Each handler dismisses its own dialog even
         * when flows overlap.
         */
        private Dialog dialog;
        private Dialog dialog1;
        private Dialog dialog2;
        Context context;
        Activity activity;
        private String upiidurl;
        /**
         * One Bitmap shared by every dialog this adapter opens. The download buttons set it and
         * the share buttons read it. Before any download it is null, so a share fails inside its
         * try and shows "Code not available.".
         */
        Bitmap bitmap;
        String CHANNEL_ID = "Event";
        CharSequence name = "Event Notifications";
        int importance = NotificationManager.IMPORTANCE_HIGH;


        private String TAG = "MessageAdapter";

        DatabaseReference mMessageDatabase = null;
        private DatabaseReference mUserDatabase;
        private List<ModelGateway> mMessageList;
        ArrayList<UPIModel> upiModelArrayList = new ArrayList<UPIModel>();

        /**
         * context and activity are the same object. The activity reference is needed for
         * startActivityForResult, so that the UPI result reaches
         * LoadmoneyActivity1.onActivityResult, and for runOnUiThread.
         */
        public LoadMoneyAdapter(Activity activity, List<ModelGateway> mMessageList) {
            this.mMessageList = mMessageList;
            this.context = activity;
            this.activity = activity;
        }

        /**
         * Inflates card_services for VIEW_IN and card_services1 for VIEW_OUT. Any other type
         * returns null, but getItemViewType only ever returns VIEW_IN.
         */
        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case VIEW_IN:
                    view = LayoutInflater.from(context).inflate(R.layout.card_services, parent, false);
                    return new MessageViewHolder(view);
                case VIEW_OUT:
                    view = LayoutInflater.from(context)
                            .inflate(R.layout.card_services1, parent, false);
                    return new MessageViewHolder1(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull MainViewHolder holder, final int position) {
            // The switch has only a VIEW_IN case, which matches the only type getItemViewType
            // returns.
            switch (holder.getItemViewType()) {
                case VIEW_IN:


                    final MessageViewHolder holder1 = (MessageViewHolder) holder;
                    ModelGateway cm = mMessageList.get(position);
                    // The mode is upper-cased here and later compared with equalsIgnoreCase, so
                    // the server may send it in any case.
                    String PaymentMode = cm.getPaymentMode().toUpperCase();

                    String Payment_Type = cm.getPayment_Type().toUpperCase();
                    String upi_Id = cm.getUpi_Id();
                    final String imageUrl = cm.getUrl();

                    // Sets the row title and extra text for the three known modes. For the first
                    // mode, the extra text is cleared.
                    if (PaymentMode.equalsIgnoreCase("BhimUPI")) {
                        holder1.textgtname.setText("BHIM UPI");
                        holder1.textextra.setText("");
                    } else if (PaymentMode.equalsIgnoreCase("DirectUPI")) {
                        holder1.textgtname.setText("DIRECT BHIM UPI");
                        holder1.textextra.setText("If your BHIM Upi already added in our system then your wallet will loaded automatically in short time.");
                    } else if (PaymentMode.equalsIgnoreCase("UpiWithVPA")) {
                        holder1.textgtname.setText("BHIM UPI DYNAMIC QR CODE");
                        holder1.textextra.setText("Pay using Dynamic Qr Code, Your balance will get loaded actual in short time.");
                    }

                    String Flat = cm.getFlat();
                    String Surc = cm.getSurc();
                    String ValueAmount = cm.getValueAmount();

                    // Flat "0" means the charge is a percentage; any other value means a fixed
                    // rupee amount. For example, Flat "0" with ValueAmount "1.5" gives "1.5 %",
                    // and Flat "1" with ValueAmount "10" gives "Rs. 10".
                    String strvalue = "";
                    if (Flat.equalsIgnoreCase("0")) {
                        strvalue = "<amt> %";
                    } else {
                        strvalue = "Rs. <amt>";
                    }

                    // Surc "1" labels the charge as a surcharge; anything else labels it as a load
                    // wallet charge. For example, Surc "1" with "Rs. 10" shows "Surcharge : Rs.
                    // 10".
                    if (Surc.equalsIgnoreCase("1")) {
                        String strval = strvalue.replace("<amt>", ValueAmount);

                        holder1.textgtcomm.setText("Surcharge : " + strval);

                    } else {
                        String strval = strvalue.replace("<amt>", ValueAmount);

                        holder1.textgtcomm.setText("Load Wallet Charge : " + strval);
                    }

                    if (PaymentMode.equalsIgnoreCase("PAYTM")) {
                        holder1.imagePaymentMode.setImageResource(R.drawable.paytmnew);
                    } else {
                        holder1.imagePaymentMode.setImageResource(R.drawable.blank);
                    }


                    // Runs after the mode check and sets the same drawable in every branch, so
                    // this is the image every row ends up showing.
                    if (Payment_Type.equalsIgnoreCase("WALLET")) {
                        holder1.imagePaymentMode.setImageResource(R.drawable.bhimupi);
                    } else if (Payment_Type.equalsIgnoreCase("UPI")) {
                        holder1.imagePaymentMode.setImageResource(R.drawable.bhimupi);
                    } else {
                        holder1.imagePaymentMode.setImageResource(R.drawable.bhimupi);
                    }

                    // Row click branches on the payment mode. The first mode opens an input dialog
                    // with QR actions, "DirectUPI" opens AddUpiActivity, "UpiWithVPA" opens
                    // GenerateQrCodeActivity, and any other mode does nothing.
                    holder1.main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (PaymentMode.equalsIgnoreCase("BhimUPI")) {
                                // The trimmed original strings, not the upper-cased ones, are what
                                // the submit URL sends as pmd and ptyp.
                                String strpaymd = cm.getPaymentMode().trim();
                                String strpaytyp = cm.getPayment_Type().trim();

                                final String url = cm.getUrl().trim();


                                // The window flag and requestWindowFeature come before
                                // setContentView, because the platform rejects window feature
                                // requests once content has been added.
                                final Dialog goProDialog = new Dialog(context);
                                goProDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                goProDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                LayoutInflater inflater = (LayoutInflater) context
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                View layout = inflater.inflate(R.layout.loadmoneyrequest, null);
                                goProDialog.setContentView(layout);
                                goProDialog.setCancelable(true);
                                // Sets full width and content height on the window after show.
                                goProDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                goProDialog.show();

                                EditText edtlmtxnid = layout.findViewById(R.id.edtlmtxnid);
                                EditText edtlmamnt = layout.findViewById(R.id.edtlmamnt);
                                Button btn_download = layout.findViewById(R.id.btn_downloadqr);
                                Button btn_shareqr = layout.findViewById(R.id.btn_shareqr);
                                Button btn_shareqrcode1 = layout.findViewById(R.id.btn_shareqrcode1);
                                Button btn_gpay = layout.findViewById(R.id.btn_gpay);
                                Button btn_gpay2 = layout.findViewById(R.id.btn_gpay);
                                ImageView goProDialogImage = layout.findViewById(R.id.goProDialogImage);
                                Log.e("IMAGEDOWNLOAD_Url  ", Apputils.IMAGEDOWNLOAD_Url + url);
                                // Glide loads the QR image from the second download base plus the
                                // trimmed Url, resized and center-cropped to 400 by 400.
                                Glide.with(context)
                                        .load(Apputils.IMAGEDOWNLOAD_Url1 + url)
                                        .override(400, 400)
                                        .centerCrop()
                                        .into(goProDialogImage);

                                Button btnlmsubmit = layout.findViewById(R.id.btnlmsubmit);
                                Button btnlmcancel = layout.findViewById(R.id.btnlmcancel);

                                // Downloads the same QR image on a plain thread into the shared
                                // bitmap, then posts storeImage to the UI thread. On an
                                // IOException the bitmap keeps its previous value: if it was null,
                                // storeImage shows "Download Error", otherwise the older image is
                                // saved again.
                                btn_download.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                try {
                                                    URL url = new URL(Apputils.IMAGEDOWNLOAD_Url1 + imageUrl);
                                                    InputStream input = url.openConnection().getInputStream();
                                                    bitmap = BitmapFactory.decodeStream(input);
                                                    input.close();

                                                } catch (IOException e) {
                                                    System.out.println(e);
                                                }
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        storeImage(bitmap);
                                                    }
                                                });
                                            }
                                        }.start();
                                    }
                                });


                                btn_shareqrcode1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Log.e(TAG, "onClick: val: " + URLEncoder.encode(upi_Id));
                                        String name = PrefManager.getPref(context, PrefManager.PREF_USERNAME);
                                        String refId = name + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
                                        String upi = getUPIString(upi_Id, name, refId, "0");
                                        Log.e(TAG, "upi   " + upi);
                                        if (upi.length() > 1) {
                                            try {
                                                Uri uri = Uri.parse(upi);
                                                Log.d(TAG, "onClick: uri: " + uri);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                // When no app handles the upi scheme,
                                                // startActivityForResult throws
                                                // ActivityNotFoundException. The catch turns that
                                                // into a toast.
                                                activity.startActivityForResult(intent, 1);
                                            } catch (Exception e) {
                                                Toast.makeText(context, "No Activity found perform this action", Toast.LENGTH_SHORT).show();
                                                Log.e(TAG, "Exception: : " + e);
                                            }

                                        } else {
                                            Toast.makeText(context, "Invalid Upi Id..!!!", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });


                                btn_shareqr.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {

                                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                            shareIntent.setType("image/jpeg");
                                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                                            File f = new File(Environment.getExternalStorageDirectory()
                                                    + File.separator + "examplepay.jpg");
                                            try {
                                                f.createNewFile();
                                                FileOutputStream fo = new FileOutputStream(f);
                                                fo.write(bytes.toByteArray());
                                                fo.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }


                                            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                                                    Uri.parse("file:///sdcard/examplepay.jpg"));
                                            activity.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                                        } catch (Exception e) {
                                            Toast.makeText(context, "Code not available.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                                // Same validation and placeholder filling as the activity's own
                                // submit button. Here the payment mode and type come from the
                                // tapped row, and a "True" status also closes this input dialog.
                                btnlmsubmit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String val = edtlmtxnid.getText().toString().trim();
                                        String val1 = edtlmamnt.getText().toString().trim();
                                        if (val.length() <= 0) {
                                            Toast.makeText(context, "Incorrect Transaction ID.", Toast.LENGTH_LONG).show();
                                        } else if (val1.length() <= 0) {
                                            Toast.makeText(context, "Invalid Amount.", Toast.LENGTH_SHORT).show();
                                        } else {
                                            String urllogin = new String(Apputils.LOADBALANCE_Url).replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_USERNAME)))
                                                    .replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_PASSWORD)))
                                                    .replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getIMEI(context)))
                                                    .replaceAll("<pmd>", URLEncoder.encode(strpaymd))
                                                    .replaceAll("<ptyp>", URLEncoder.encode(strpaytyp))
                                                    .replaceAll("<txid>", URLEncoder.encode(val))
                                                    .replaceAll("<amt>", URLEncoder.encode(val1));

                                            // Kept in the adapter's dialog field so that this
                                            // flow's handler dismisses its own progress dialog.
                                            dialog = AppUtilsCommon.showDialogProgressBarNew(context);
                                            Thread thread2 = new Thread() {

                                                // The field initializer runs while the Thread is
                                                // constructed inside onClick, on the main thread, so
                                                // the handler posts to the UI thread.
                                                private Handler grpmessageHandler2 = new Handler() {

                                                    @Override
                                                    public void handleMessage(Message grpmessage) {
                                                        super.handleMessage(grpmessage);

                                                        if (grpmessage.what == 2) {
                                                            dialog.dismiss();


                                                            Bundle interactionnotificationdata = grpmessage.getData();
                                                            String grpinteractionloaddata = interactionnotificationdata.getString("text");
                                                            grpinteractionloaddata = grpinteractionloaddata.trim();
                                                            String Status = "", Message = "";
                                                            System.out.println("Response = " + grpinteractionloaddata);
                                                            if (grpinteractionloaddata != null && !grpinteractionloaddata.equals("")) {
                                                                grpinteractionloaddata = "[" + grpinteractionloaddata + "]";

                                                                try {

                                                                    JSONArray array = null;
                                                                    array = new JSONArray(grpinteractionloaddata);
                                                                    for (int k = 0; k < array.length(); k++) {

                                                                        JSONObject object = array.getJSONObject(k);

                                                                        Status = object.getString("Status").trim();
                                                                        Message = object.getString("Message").trim();

                                                                    }
                                                                } catch (Exception e) {
                                                                    Message = e.getMessage();
                                                                }


                                                                // Only a successful load closes the input dialog.
                                                                // After a failure it stays open so the user can
                                                                // correct the transaction ID or amount and submit
                                                                // again.
                                                                if (Status.equalsIgnoreCase("True")) {
                                                                    goProDialog.dismiss();
                                                                }

                                                                Toast.makeText(context, Message, Toast.LENGTH_LONG).show();

                                                            } else {
                                                                Toast.makeText(context, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                                            }


                                                            // Calls the adapter's private wrapper, which
                                                            // forwards to the activity, so the header balance
                                                            // updates after each response.
                                                            getBalancelm();

                                                        }
                                                    }
                                                };

                                                @Override
                                                public void run() {


                                                    Message grpmessage = Message.obtain();
                                                    grpmessage.what = 2;
                                                    String text = "";
                                                    try {

                                                        text = CustomHttpClient.executeHttpPost(urllogin);
                                                        Bundle interactionbundle = new Bundle();
                                                        interactionbundle.putString("text", text);
                                                        grpmessage.setData(interactionbundle);

                                                    } catch (IOException e) {
                                                        Bundle interactionbundle = new Bundle();
                                                        interactionbundle.putString("text", text);
                                                        grpmessage.setData(interactionbundle);
                                                        e.printStackTrace();
                                                    } catch (Exception e) {
                                                        Bundle interactionbundle = new Bundle();
                                                        interactionbundle.putString("text", text);
                                                        grpmessage.setData(interactionbundle);


                                                        e.printStackTrace();

                                                        e.printStackTrace();

                                                    }
                                                    grpmessageHandler2.sendMessage(grpmessage);    /** Sending message to the handler **/
                                                }
                                            };
                                            thread2.start();                            /** Starting the thread **/
                                        }
                                    }
                                });
                                btnlmcancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        goProDialog.dismiss();

                                    }
                                });
                            } else if (PaymentMode.equalsIgnoreCase("DirectUPI")) {

                                // Passes the row's Url under "url", and the row's Upi_Id under
                                // both "val" and "upiid".
                                context.startActivity(new Intent(context, AddUpiActivity.class).putExtra("url", cm.getUrl()).putExtra("val", upi_Id).putExtra("upiid", cm.getUpi_Id()));
                            } else if (PaymentMode.equalsIgnoreCase("UpiWithVPA")) {
                                context.startActivity(new Intent(context, GenerateQrCodeActivity.class));
                            }

                        }
                    });

                    // Same mode dispatch as the row body. In this copy, submit uses dialog1 as its
                    // progress dialog.
                    holder1.imgloadmoneyrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (PaymentMode.equalsIgnoreCase("BhimUPI")) {
                                    String strpaymd = cm.getPaymentMode().trim();
                                    String strpaytyp = cm.getPayment_Type().trim();

                                    final String url = cm.getUrl().trim();
                                    final Dialog goProDialog = new Dialog(context);
                                    goProDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                    goProDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    LayoutInflater inflater = (LayoutInflater) context
                                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                    View layout = inflater.inflate(R.layout.loadmoneyrequest, null);
                                    goProDialog.setContentView(layout);
                                    goProDialog.setCancelable(true);
                                    goProDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                    goProDialog.show();

                                    EditText edtlmtxnid = layout.findViewById(R.id.edtlmtxnid);
                                    EditText edtlmamnt = layout.findViewById(R.id.edtlmamnt);
                                    Button btn_download = layout.findViewById(R.id.btn_downloadqr);
                                    Button btn_shareqr = layout.findViewById(R.id.btn_shareqr);
                                    Button btn_shareqrcode1 = layout.findViewById(R.id.btn_shareqrcode1);
                                    ImageView goProDialogImage = layout.findViewById(R.id.goProDialogImage);
                                    Log.e("IMAGEDOWNLOAD_Url  ", Apputils.IMAGEDOWNLOAD_Url + url);
                                    Glide.with(context)
                                            .load(Apputils.IMAGEDOWNLOAD_Url1 + url)
                                            .override(400, 400)
                                            .centerCrop()
                                            .into(goProDialogImage);

                                    Button btnlmsubmit = layout.findViewById(R.id.btnlmsubmit);
                                    Button btnlmcancel = layout.findViewById(R.id.btnlmcancel);

                                    btn_download.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        URL url = new URL(Apputils.IMAGEDOWNLOAD_Url1 + imageUrl);
                                                        InputStream input = url.openConnection().getInputStream();
                                                        bitmap = BitmapFactory.decodeStream(input);
                                                        input.close();

                                                    } catch (IOException e) {
                                                        System.out.println(e);
                                                    }
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            storeImage(bitmap);
                                                        }
                                                    });
                                                }
                                            }.start();
                                        }
                                    });


                                    btn_shareqrcode1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Log.e(TAG, "onClick: val: " + URLEncoder.encode(upi_Id));
                                            String name = PrefManager.getPref(context, PrefManager.PREF_USERNAME);
                                            String refId = name + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
                                            String upi = getUPIString(upi_Id, name, refId, "0");
                                            Log.e(TAG, "upi   " + upi);
                                            if (upi.length() > 1) {
                                                try {
                                                    Uri uri = Uri.parse(upi);
                                                    Log.d(TAG, "onClick: uri: " + uri);
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                    activity.startActivityForResult(intent, 1);
                                                } catch (Exception e) {
                                                    Toast.makeText(context, "No Activity found perform this action", Toast.LENGTH_SHORT).show();
                                                    Log.e(TAG, "Exception: : " + e);
                                                }

                                            } else {
                                                Toast.makeText(context, "Invalid Upi Id..!!!", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    });


                                    btn_shareqr.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {

                                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                                shareIntent.setType("image/jpeg");
                                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                                                File f = new File(Environment.getExternalStorageDirectory()
                                                        + File.separator + "examplepay.jpg");
                                                try {
                                                    f.createNewFile();
                                                    FileOutputStream fo = new FileOutputStream(f);
                                                    fo.write(bytes.toByteArray());
                                                    fo.close();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }


                                                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                                                        Uri.parse("file:///sdcard/examplepay.jpg"));
                                                activity.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                                            } catch (Exception e) {
                                                Toast.makeText(context, "Code not available.", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });

                                    btnlmsubmit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            String val = edtlmtxnid.getText().toString().trim();
                                            String val1 = edtlmamnt.getText().toString().trim();
                                            if (val.length() <= 0) {
                                                Toast.makeText(context, "Incorrect Transaction ID.", Toast.LENGTH_LONG).show();
                                            } else if (val1.length() <= 0) {
                                                Toast.makeText(context, "Invalid Amount.", Toast.LENGTH_SHORT).show();
                                            } else {
                                                String urllogin = new String(Apputils.LOADBALANCE_Url).replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_USERNAME)))
                                                        .replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_PASSWORD)))
                                                        .replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getIMEI(context)))
                                                        .replaceAll("<pmd>", URLEncoder.encode(strpaymd))
                                                        .replaceAll("<ptyp>", URLEncoder.encode(strpaytyp))
                                                        .replaceAll("<txid>", URLEncoder.encode(val))
                                                        .replaceAll("<amt>", URLEncoder.encode(val1));

                                                // dialog1 keeps this flow's progress dialog apart
                                                // from the row-body flow's dialog.
                                                dialog1 = AppUtilsCommon.showDialogProgressBarNew(context);
                                                Thread thread2 = new Thread() {

                                                    // The annotation only silences the lint warning
                                                    // about a non-static Handler; runtime behaviour is
                                                    // unchanged.
                                                    @SuppressLint("HandlerLeak")
                                                    private Handler grpmessageHandler2 = new Handler() {

                                                        @Override
                                                        public void handleMessage(Message grpmessage) {
                                                            super.handleMessage(grpmessage);

                                                            if (grpmessage.what == 2) {
                                                                dialog1.dismiss();


                                                                Bundle interactionnotificationdata = grpmessage.getData();
                                                                String grpinteractionloaddata = interactionnotificationdata.getString("text");
                                                                grpinteractionloaddata = grpinteractionloaddata.trim();
                                                                String Status = "", Message = "";
                                                                System.out.println("Response = " + grpinteractionloaddata);
                                                                if (grpinteractionloaddata != null && !grpinteractionloaddata.equals("")) {
                                                                    grpinteractionloaddata = "[" + grpinteractionloaddata + "]";

                                                                    try {

                                                                        JSONArray array = null;
                                                                        array = new JSONArray(grpinteractionloaddata);
                                                                        for (int k = 0; k < array.length(); k++) {

                                                                            JSONObject object = array.getJSONObject(k);

                                                                            Status = object.getString("Status").trim();
                                                                            Message = object.getString("Message").trim();

                                                                        }
                                                                    } catch (Exception e) {
                                                                        Message = e.getMessage();
                                                                    }


                                                                    // As in the row-body flow, only a "True" status
                                                                    // closes the input dialog; the toast shows in every
                                                                    // case.
                                                                    if (Status.equalsIgnoreCase("True")) {
                                                                        goProDialog.dismiss();
                                                                    }
                                                                    Toast.makeText(context, Message, Toast.LENGTH_LONG).show();

                                                                } else {
                                                                    Toast.makeText(context, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                                                }


                                                                getBalancelm();

                                                            }
                                                        }
                                                    };

                                                    @Override
                                                    public void run() {


                                                        Message grpmessage = Message.obtain();
                                                        grpmessage.what = 2;
                                                        String text = "";
                                                        try {

                                                            text = CustomHttpClient.executeHttpPost(urllogin);
                                                            Bundle interactionbundle = new Bundle();
                                                            interactionbundle.putString("text", text);
                                                            grpmessage.setData(interactionbundle);

                                                        } catch (IOException e) {
                                                            Bundle interactionbundle = new Bundle();
                                                            interactionbundle.putString("text", text);
                                                            grpmessage.setData(interactionbundle);
                                                            e.printStackTrace();
                                                        } catch (Exception e) {
                                                            Bundle interactionbundle = new Bundle();
                                                            interactionbundle.putString("text", text);
                                                            grpmessage.setData(interactionbundle);


                                                            e.printStackTrace();

                                                            e.printStackTrace();

                                                        }
                                                        grpmessageHandler2.sendMessage(grpmessage);    /** Sending message to the handler **/
                                                    }
                                                };
                                                thread2.start();                            /** Starting the thread **/
                                            }
                                        }
                                    });
                                    btnlmcancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            goProDialog.dismiss();

                                        }
                                    });
                                } else if (PaymentMode.equalsIgnoreCase("DirectUPI")) {

                                    context.startActivity(new Intent(context, AddUpiActivity.class).putExtra("url", cm.getUrl()).putExtra("val", upi_Id).putExtra("upiid", cm.getUpi_Id()));
                                } else if (PaymentMode.equalsIgnoreCase("UpiWithVPA")) {
                                    context.startActivity(new Intent(context, GenerateQrCodeActivity.class));
                                }
                        }
                    });
                    // Shows a QR image that was saved earlier, without using the network. The file
                    // name is the last path segment of the row's Url. For example, "qr/abc.png"
                    // gives "abc.png", looked up in SampleStore/Barcode on external storage.
                    holder1.imagePaymentMode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            String image = cm.getUrl();
                            String strpaymd = cm.getPaymentMode().trim();
                            String strpaytyp = cm.getPayment_Type().trim();

                            String imgname = "";
                            if (image.contains("/")) {

                                // Takes everything after the last "/". A Url ending in "/" gives
                                // an empty name, which has no "." and so leads to "Code not
                                // available.".
                                imgname = image.substring(image.lastIndexOf("/") + 1, image.length());
                                imgname = imgname.trim();
                                if (imgname.contains(".")) {
                                    String strFilePath = Environment.getExternalStorageDirectory().toString() + "/SampleStore/Barcode/" + imgname;
                                    File file = new File(strFilePath);
                                    // The dialog opens only if the file is already on disk.
                                    // Otherwise the user is told to look in the gallery.
                                    if (file.exists()) {

                                        final Dialog goProDialog = new Dialog(context);
                                        goProDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                        goProDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        LayoutInflater inflater = (LayoutInflater) context
                                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                        View layout = inflater.inflate(R.layout.loadmoneybarcode, null);
                                        goProDialog.setContentView(layout);
                                        goProDialog.setCancelable(true);
                                        goProDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                        goProDialog.show();


                                        ImageView img = layout.findViewById(R.id.imagebarcode);
                                        Button btn_scsubmit = layout.findViewById(R.id.btnscsubmit);
                                        Button btn_sccancel = layout.findViewById(R.id.btnsccancel);
                                        Button btn_download = layout.findViewById(R.id.btndownloadqr);
                                        String filePath = file.getAbsolutePath();
                                        // decodeFile returns null for a file it cannot decode, so
                                        // the image view is left empty and no error is shown.
                                        Bitmap myBitmap = BitmapFactory.decodeFile(filePath);


                                        img.setImageBitmap(myBitmap);

                                        // Re-downloads the image from the first download base plus
                                        // the file name, and DownloadImage1 saves it under the
                                        // same name, overwriting the local copy. executeOnExecutor
                                        // runs it on the thread pool instead of the serial default
                                        // executor; the version check exists because that method
                                        // arrived in API 11.
                                        btn_download.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String loadurl = cm.getUrl();


                                                String imgname = "";
                                                if (loadurl.contains("/")) {
                                                    imgname = loadurl.substring(loadurl.lastIndexOf("/") + 1, loadurl.length());
                                                    imgname = imgname.trim();
                                                    if (imgname.contains(".")) {
                                                        String img = new String(Apputils.IMAGEDOWNLOAD_Url) + imgname;

                                                        DownloadImage1 backgroundTask = new DownloadImage1();
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, img, imgname);
                                                        } else {
                                                            backgroundTask.execute(img, imgname);
                                                        }

                                                    }
                                                }


                                            }
                                        });

                                        btn_scsubmit.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // At this point goProDialog still refers to the
                                                // barcode dialog. The local declared next shadows it
                                                // from then on, so the later code closes the new
                                                // request dialog.
                                                goProDialog.dismiss();

                                                final Dialog goProDialog = new Dialog(context);
                                                goProDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                                goProDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                LayoutInflater inflater = (LayoutInflater) context
                                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                                View layout = inflater.inflate(R.layout.loadmoneyrequest, null);
                                                goProDialog.setContentView(layout);
                                                goProDialog.setCancelable(true);
                                                goProDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                                goProDialog.show();


                                                EditText edtlmtxnid = layout.findViewById(R.id.edtlmtxnid);
                                                EditText edtlmamnt = layout.findViewById(R.id.edtlmamnt);

                                                Button btnlmsubmit = layout.findViewById(R.id.btnlmsubmit);
                                                Button btnlmcancel = layout.findViewById(R.id.btnlmcancel);

                                                // Same submit flow again, using dialog2 as its
                                                // progress dialog. A successful status closes the
                                                // request dialog that replaced the barcode dialog.
                                                btnlmsubmit.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        String val = edtlmtxnid.getText().toString().trim();
                                                        String val1 = edtlmamnt.getText().toString().trim();
                                                        if (val.length() <= 0) {
                                                            Toast.makeText(context, "Incorrect Transaction ID.", Toast.LENGTH_LONG).show();
                                                        } else if (val1.length() <= 0) {
                                                            Toast.makeText(context, "Invalid Amount.", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            String urllogin = new String(Apputils.LOADBALANCE_Url).replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_USERNAME)))
                                                                    .replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_PASSWORD)))
                                                                    .replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getIMEI(context)))
                                                                    .replaceAll("<pmd>", URLEncoder.encode(strpaymd))
                                                                    .replaceAll("<ptyp>", URLEncoder.encode(strpaytyp))
                                                                    .replaceAll("<txid>", URLEncoder.encode(val))
                                                                    .replaceAll("<amt>", URLEncoder.encode(val1));

                                                            // The third progress dialog field, so this flow
                                                            // never dismisses a dialog owned by the other two
                                                            // submit flows.
                                                            dialog2 = AppUtilsCommon.showDialogProgressBarNew(context);
                                                            Thread thread2 = new Thread() {

                                                                private Handler grpmessageHandler2 = new Handler() {

                                                                    @Override
                                                                    public void handleMessage(Message grpmessage) {
                                                                        super.handleMessage(grpmessage);

                                                                        if (grpmessage.what == 2) {
                                                                            dialog2.dismiss();


                                                                            Bundle interactionnotificationdata = grpmessage.getData();
                                                                            String grpinteractionloaddata = interactionnotificationdata.getString("text");
                                                                            grpinteractionloaddata = grpinteractionloaddata.trim();
                                                                            String Status = "", Message = "";
                                                                            System.out.println("Response = " + grpinteractionloaddata);
                                                                            if (grpinteractionloaddata != null && !grpinteractionloaddata.equals("")) {
                                                                                grpinteractionloaddata = "[" + grpinteractionloaddata + "]";

                                                                                try {

                                                                                    JSONArray array = null;
                                                                                    array = new JSONArray(grpinteractionloaddata);
                                                                                    for (int k = 0; k < array.length(); k++) {

                                                                                        JSONObject object = array.getJSONObject(k);

                                                                                        Status = object.getString("Status").trim();
                                                                                        Message = object.getString("Message").trim();

                                                                                    }
                                                                                } catch (Exception e) {
                                                                                    Message = e.getMessage();
                                                                                }


                                                                                if (Status.equalsIgnoreCase("True")) {
                                                                                    // Refers to the request dialog declared inside this
                                                                                    // click handler, not to the barcode dialog that was
                                                                                    // already dismissed.
                                                                                    goProDialog.dismiss();
                                                                                }

                                                                                Toast.makeText(context, Message, Toast.LENGTH_LONG).show();

                                                                            } else {
                                                                                Toast.makeText(context, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                                                            }


                                                                            getBalancelm();

                                                                        }
                                                                    }
                                                                };

                                                                @Override
                                                                public void run() {


                                                                    Message grpmessage = Message.obtain();
                                                                    grpmessage.what = 2;
                                                                    String text = "";
                                                                    try {

                                                                        text = CustomHttpClient.executeHttpPost(urllogin);
                                                                        Bundle interactionbundle = new Bundle();
                                                                        interactionbundle.putString("text", text);
                                                                        grpmessage.setData(interactionbundle);

                                                                    } catch (IOException e) {
                                                                        Bundle interactionbundle = new Bundle();
                                                                        interactionbundle.putString("text", text);
                                                                        grpmessage.setData(interactionbundle);
                                                                        e.printStackTrace();
                                                                    } catch (Exception e) {
                                                                        Bundle interactionbundle = new Bundle();
                                                                        interactionbundle.putString("text", text);
                                                                        grpmessage.setData(interactionbundle);


                                                                        e.printStackTrace();

                                                                        e.printStackTrace();

                                                                    }
                                                                    grpmessageHandler2.sendMessage(grpmessage);    /** Sending message to the handler **/
                                                                }
                                                            };
                                                            thread2.start();                            /** Starting the thread **/
                                                        }
                                                    }
                                                });
                                                btnlmcancel.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        goProDialog.dismiss();

                                                    }
                                                });


                                            }
                                        });

                                        btn_sccancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                goProDialog.dismiss();

                                            }
                                        });

                                    } else {
                                        // Reached when the name looks like a file but nothing is
                                        // saved at that path yet. The download button inside the
                                        // dialog is not reachable in this case.
                                        Toast.makeText(context, "Code not available. Please find manually from SDCard/Gallery.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(context, "Code not available.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, "Code not available.", Toast.LENGTH_SHORT).show();
                            }


                        }
                    });
                    break;
            }
        }

        /**
         * Returns true when the package manager knows the given package name, and false when
         * getPackageInfo throws NameNotFoundException.
         */
        private boolean appInstalledOrNot(String uri) {
            PackageManager pm = context.getPackageManager();
            try {
                pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
            }

            return false;
        }


        private String getUPIString(String upi, String name, String refId, String fare) {
            //"mc" tag contains 4 digit merchant category code, assumed as 0000 as default
            String query = "upi://pay?pa=" + upi + "&pn=" + name + "&mc=0000&tr=" + refId + "&tn=" + refId + "&am=" + fare + "&cu=INR";
            query = query.replace(" ", "+");
            return query;
        }

        /**
         * A null bitmap only triggers a toast. A missing folder is only logged. The PNG quality
         * argument has no effect, because PNG is lossless. try-with-resources closes the stream
         * even when compress throws.
         */
        private void storeImage(Bitmap bitmap) {
            if (bitmap == null) {
                Toast.makeText(context, "Download Error...!!!", Toast.LENGTH_SHORT).show();
                return;
            }
            File pictureFile = getOutputMediaFile();
            if (pictureFile == null) {
                Log.e(TAG, "Error creating media file, check storage permissions: ");
                return;
            }
            try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                Toast.makeText(context, "Qr Code Saved...", Toast.LENGTH_SHORT).show();

            } catch (FileNotFoundException e) {
                Log.e(TAG, "File not found: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "Error accessing file: " + e.getMessage());
            }
        }

        /**
         * Returns a timestamped PNG path under Android/data/<package>/Files on external storage.
         * mkdirs creates any missing parent folders, and the method returns null when that fails.
         * Two saves within the same second get the same name, and the second overwrites the first.
         */
        private File getOutputMediaFile() {
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                    + "/Android/data/"
                    + context.getPackageName()
                    + "/Files");

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    return null;
                }
            }

            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String mImageName = "EXAMPLEPAY_QR_" + timeStamp.replace(" ", "_") + ".png";

            File mediaFile;
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
            return mediaFile;
        }

        @Override
        public int getItemCount() {
            // Reads the live size of the shared lastlist, which the gateway handler clears and
            // refills before installing a new adapter.
            return mMessageList.size();
        }

        /**
         * Holder for card_services, the only layout actually bound. imgloadmoneyrow is cast to
         * TextView and used as a click target.
         */
        public class MessageViewHolder extends MainViewHolder {
            CircleImageView imagePaymentMode;
            public TextView textextra, textgtname, textgtcomm, imgloadmoneyrow;
            RelativeLayout main;

            public MessageViewHolder(View view) {
                super(view);
                imagePaymentMode = (CircleImageView) view.findViewById(R.id.imagePaymentMode);
                textextra = (TextView) view.findViewById(R.id.textextra);
                textgtname = (TextView) view.findViewById(R.id.textgtname);
                textgtcomm = (TextView) view.findViewById(R.id.textgtcomm);
                imgloadmoneyrow = (TextView) view.findViewById(R.id.imgloadmoneyrow);
                main = view.findViewById(R.id.main);
            }
        }


        /**
         * Holder for card_services1. It is only created for VIEW_OUT, which getItemViewType never
         * returns.
         */
        public class MessageViewHolder1 extends MainViewHolder {
            public TextView messageText, tv_addupi;
            RelativeLayout main;
            CircleImageView ivqr;

            ExpandableLayout expandableLayout;
            RecyclerView recyclerView;
            ProgressBar progress;

            public MessageViewHolder1(View view) {
                super(view);
                main = view.findViewById(R.id.main);
                tv_addupi = (TextView) view.findViewById(R.id.tv_addupi);
                ivqr = (CircleImageView) view.findViewById(R.id.ivqr);
                expandableLayout = view.findViewById(R.id.expandable_layout_1);
                recyclerView = view.findViewById(R.id.recyclerview);
                progress = view.findViewById(R.id.progress);
            }
        }


        @Override
        public int getItemViewType(int position) {

            // Every position gets the same type, so onBindViewHolder only ever runs its VIEW_IN
            // case.
            return VIEW_IN;

        }


        /**
         * Common base type, so the adapter's single generic parameter covers both holder classes.
         */
        public class MainViewHolder extends RecyclerView.ViewHolder {
            public MainViewHolder(View view) {
                super(view);
            }
        }

        /**
         * Called from the adapter's handlers. An unqualified getBalancelm() here would resolve to
         * this same method and recurse, so the qualified outer this is needed to reach the
         * activity's version.
         */
        private void getBalancelm() {

            LoadmoneyActivity1.this.getBalancelm();

        }


        /**
         * Same notification builder as the activity's, but uses the adapter's context.
         * DownloadImage1 calls it with the barcode folder path, so the notification text is that
         * path. Id 100 replaces any earlier notification.
         */
        private void generateNotification(String val) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                Intent intent = new Intent(context, SplashScreen.class);
                intent.putExtra("KEY", "YOUR VAL");

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                int NOTIFICATION_ID = 100;
                PendingIntent activity = PendingIntent.getActivity(context, 0,
                        intent, PendingIntent.FLAG_ONE_SHOT);

                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                inboxStyle.addLine(val);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Notification notification = new Notification.Builder(context)
                        .setContentTitle("QR Code Location")
                        .setContentText(val)
                        .setSound(defaultSoundUri)
                        .setSmallIcon(R.drawable.ic_notication)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.ic_launcher))
                        .setChannelId(CHANNEL_ID)
                        .setAutoCancel(true)
                        .setContentIntent(activity)
                        .build();

                Log.e("Push", "Push received..");
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(channel);
                notificationManager.notify(NOTIFICATION_ID, notification);
            } else {

                Intent intent = new Intent(context, SplashScreen.class);
                intent.putExtra("KEY", "YOUR VAL");

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                int NOTIFICATION_ID = 100;
                PendingIntent activity = PendingIntent.getActivity(context, 0,
                        intent, PendingIntent.FLAG_ONE_SHOT);

                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                inboxStyle.addLine(val);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(context)
                                .setContentTitle("QR Code Location")
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setSound(defaultSoundUri)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(val))
                                .setAutoCancel(true)
                                .setContentIntent(activity)
                                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                        R.drawable.ic_launcher));

                Log.e("Push", "Push received..");
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
            }
        }


        /**
         * AsyncTask that takes two strings, the image URL and then the file name, and saves the
         * decoded image into SampleStore/Barcode. fileName is set in doInBackground and read in
         * onPostExecute; AsyncTask makes that write visible to the main thread.
         */
        public class DownloadImage1 extends AsyncTask<String, Void, Bitmap> {
            String fileName = "";

            @Override
            protected Bitmap doInBackground(String... URL) {
                try {
                    String imageURL = URL[0];
                    // Called with only one argument, URL[1] throws ArrayIndexOutOfBoundsException.
                    // The outer catch then returns null, so nothing is saved.
                    fileName = URL[1];
                    System.out.println(fileName + "==in download==" + imageURL);
                    Bitmap bitmap = null;
                    try {
                        URL url = new URL(imageURL);
                        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                        httpURLConnection.setDoInput(true);
                        httpURLConnection.connect();
                        InputStream inputStream = httpURLConnection.getInputStream();
                        // decodeStream returns null when the body is not a decodable image.
                        // onPostExecute then does nothing and shows no toast.
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        httpURLConnection.disconnect();
                        return bitmap;


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return bitmap;

                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }


            }

            /**
             * The annotation only silences lint's thread check on this callback, which already
             * runs on the main thread.
             */
            @SuppressLint("WrongThread")
            @Override
            protected void onPostExecute(Bitmap bitmap) {

                if (bitmap != null) {
                    try {
                        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                        String directoryPath = extStorageDirectory + "/SampleStore/Barcode";

                        File folder = new File(directoryPath);


                        // The Barcode folder is not created here; this depends on onCreate having
                        // made it. If it is missing, opening the stream fails and the catch shows
                        // "Download Error".
                        File file = new File(folder, fileName);
                        FileOutputStream outStream = null;
                        try {
                            outStream = new FileOutputStream(file);
                            try {
                                // The format depends on whether the name contains ".jpg" or
                                // ".jpeg" anywhere. "a.jpg" is saved as JPEG and "a.png" as PNG,
                                // while "a.jpeg.png" still counts as JPEG.
                                if (fileName.contains(".jpg") || fileName.contains(".jpeg")) {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                                } else {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                                }
                            } catch (Exception e) {
                                System.out.println("error compress image");
                                // If compress throws, JPEG is tried once more on the same stream
                                // before flushing.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                            }
                            outStream.flush();
                            outStream.close();
                            Toast.makeText(context, "Qr code Saved Successfully...!!!", Toast.LENGTH_SHORT).show();


                            // Posts a notification whose text is the folder path, so the user can
                            // find the saved file.
                            generateNotification(directoryPath);

                        } catch (Exception e) {
                            System.out.println("file output stream errooroooooooooo");
                            Toast.makeText(context, "Download Error...!!!", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        System.out.println("error main create folder=====");
                        Toast.makeText(context, "Download Error...!!!", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }


                }
            }
        }
    }


}
