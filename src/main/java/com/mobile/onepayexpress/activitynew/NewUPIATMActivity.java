/*
 * Lets the user top up by UPI: it shows a QR image fetched from the server, reports a transfer by
 * its transaction ID and amount, saves or shares that image, and opens an installed UPI app with a
 * pay link. Both a reported transfer and a successful result from the UPI app follow one path. A
 * URL template is filled with stored credentials and values, posted on a worker thread, and handed
 * to a Handler on the main thread. The Handler parses the reply as a single JSON object, shows its
 * Message, and then refreshes the balance through DownloadBalancelm. The bitmap field links the
 * download and share buttons: share re-encodes whatever download last stored.
 */
package com.mobile.onepayexpress.activitynew;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.model.ModelGateway;
import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;
import com.mobile.onepayexpress.util.NetworkCheck;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewUPIATMActivity extends Activity {
    /**
     * Static, so other classes can reach it without an activity instance; assigned from the layout
     * in initComponent.
     */
    public static RecyclerView ListViewloadmny;
    EditText edtlmamnt, edtlmtxnid, imgloadmoneyrow;
    private TextView txtbalancelm;
    private ImageView backarrow, iv_qr;
    private Button btnlmsubmit, btn_downloadqr, btn_shareqr, btn_shareqrcode1;
    /**
     * Written by the download worker thread and read by the share button; it stays null until a
     * download has decoded an image.
     */
    Bitmap bitmap;
    /**
     * Created just before each posting thread starts and dismissed by that thread's Handler; a
     * second submit replaces the reference, so the Handler dismisses whichever dialog was shown
     * last.
     */
    Dialog progressDialog;
    RelativeLayout main;
    private String TAG = "NewLoadmoneyActivity";
    private List<ModelGateway> lastlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upiatm);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        initComponent();
    }

    String CHANNEL_ID = "Event";
    CharSequence name = "Event Notifications";
    int importance = NotificationManager.IMPORTANCE_HIGH;

    private void initComponent() {

        if (android.os.Build.VERSION.SDK_INT > 9) {
            // Lets disk and network work run on the main thread, for the whole process.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        backarrow = (ImageView) findViewById(R.id.backarrow);
        ListViewloadmny = (RecyclerView) findViewById(R.id.ListViewloadmny);
        txtbalancelm = (TextView) findViewById(R.id.txtbalancelm);
        main = (RelativeLayout) findViewById(R.id.main);
        iv_qr = (ImageView) findViewById(R.id.iv_qr);
        imgloadmoneyrow = (EditText) findViewById(R.id.imgloadmoneyrow);
        edtlmtxnid = (EditText) findViewById(R.id.edtlmtxnid);
        edtlmamnt = (EditText) findViewById(R.id.edtlmamnt);
        btn_downloadqr = (Button) findViewById(R.id.btn_downloadqr);
        btn_shareqr = (Button) findViewById(R.id.btn_shareqr);
        btn_shareqrcode1 = (Button) findViewById(R.id.btn_shareqrcode1);
        btnlmsubmit = (Button) findViewById(R.id.btnlmsubmit);

        // Offline only triggers a dialog; setup continues, so every listener below is still
        // registered.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            NetworkCheck.onCreateDialog(NewUPIATMActivity.this);
        }
        // Display copy only, scaled to 400 by 400 and center-cropped; the download button fetches
        // the same path again and does not reuse this image.
        Glide.with(this)
                .load(Apputils.IMAGEDOWNLOAD_Url1 + "/Files/paytm.jpg")
                .override(400, 400)
                .centerCrop()
                .into(iv_qr);
        // The fields are only checked for being non-empty after trimming; the amount is never
        // parsed, so any text is sent as is.
        btnlmsubmit.setOnClickListener(v -> {
            final String urllogin;

            String txnId = edtlmtxnid.getText().toString().trim();
            String amount = edtlmamnt.getText().toString().trim();

            if (txnId.length() <= 0) {
                Toast.makeText(NewUPIATMActivity.this, "Incorrect Transaction ID.", Toast.LENGTH_LONG).show();
            } else if (amount.length() <= 0) {

                Toast.makeText(NewUPIATMActivity.this, "Invalid Amount.", Toast.LENGTH_SHORT).show();

            } else {
                // Each replaceAll swaps one placeholder for a URL-encoded value; encoding also
                // turns $ and \ into %24 and %5C, which keeps them out of the replacement string
                // where replaceAll would read them as group references or escapes.
                urllogin = new String(Apputils.LOADBALANCE_Url)
                        .replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(NewUPIATMActivity.this, PrefManager.PREF_USERNAME)))
                        .replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(NewUPIATMActivity.this, PrefManager.PREF_PASSWORD)))
                        .replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getIMEI(NewUPIATMActivity.this)))
                        .replaceAll("<pmd>", URLEncoder.encode("BhimUPI"))
                        .replaceAll("<ptyp>", URLEncoder.encode("UPI"))
                        .replaceAll("<txid>", URLEncoder.encode(txnId))
                        .replaceAll("<amt>", URLEncoder.encode(amount));
                progressDialog = AppUtilsCommon.showDialogProgressBarNew(NewUPIATMActivity.this);
                // The Handler is a field initializer of this anonymous Thread, so it is built
                // during construction on the UI thread; it binds to the main looper, and
                // handleMessage runs there even though run() sends from the worker.
                new Thread() {
                    public void run() {
                        final Message message = Message.obtain();
                        // 2 is the only what value the Handler acts on.
                        message.what = 2;
                        String tt = "";
                        // Every branch attaches the same "text" bundle; after a failure tt is
                        // still the empty string, which the Handler reports as a connection error.
                        try {
                            tt = CustomHttpClient.executeHttpPost(urllogin);
                            Bundle bundle = new Bundle();
                            bundle.putString("text", tt);
                            message.setData(bundle);
                        } catch (IOException ioException) {
                            Bundle bundle = new Bundle();
                            bundle.putString("text", tt);
                            message.setData(bundle);
                            ioException.printStackTrace();
                        } catch (Exception exception) {
                            Bundle bundle = new Bundle();
                            bundle.putString("text", tt);
                            message.setData(bundle);
                            exception.printStackTrace();
                            exception.printStackTrace();
                        }
                        grpmessageHandler2.sendMessage(message);
                    }

                    private Handler grpmessageHandler2 = new Handler() {
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 2) {
                                String response = "";
                                // Dismissed before parsing, so the dialog closes on every outcome.
                                progressDialog.dismiss();
                                Bundle b = msg.getData();
                                response = b.getString("text");
                                response = response.trim();
                                System.out.println("Response = " + response);
                                String status = "", message = "";
                                if (response != null && !response.equals("")) {
                                    // Bracket wrapping turns a single reply object into a
                                    // one-element array, e.g. {"Status":"True","Message":"Done"}
                                    // becomes [{...}] and the loop runs once; if the reply held
                                    // several objects, the last one's Status and Message would
                                    // win.
                                    response = "[" + response + "]";
                                    try {
                                        JSONArray arr_login = new JSONArray(response);
                                        for (int i = 0; i < arr_login.length(); i++) {
                                            JSONObject obj_login = arr_login.getJSONObject(i);
                                            status = obj_login.getString("Status").trim();
                                            message = obj_login.getString("Message").trim();
                                        }
                                    } catch (Exception e) {
                                        // A malformed reply, or a missing Status or Message key,
                                        // makes the exception text the toast; Status may already
                                        // be set if only Message was missing.
                                        message = e.getMessage();
                                    }
                                    if ((status.equalsIgnoreCase("True"))) {

                                    }
                                    Toast.makeText(NewUPIATMActivity.this, message, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(NewUPIATMActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                }
                                // The balance is refreshed whatever the outcome, including a
                                // failed connection.
                                getBalancelm();
                            }
                        }
                    };
                }.start();
            }
        });

        // Network work runs on a fresh thread each tap; decodeStream gives null for data it cannot
        // decode, and an IOException leaves the previous bitmap in place, which is null before any
        // success.
        btn_downloadqr.setOnClickListener(v -> new Thread(() -> {
            try {
                URL url = new URL(Apputils.IMAGEDOWNLOAD_Url1 + "/Files/paytm.jpg");
                URLConnection connection = url.openConnection();
                InputStream input = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (IOException e) {
                System.out.println(e);
            }
            // storeImage shows toasts, so it is posted back to the UI thread.
            runOnUiThread(() -> storeImage(bitmap));
        }).start());
        btn_shareqr.setOnClickListener(v -> {
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Re-encodes the stored bitmap as JPEG at quality 100 into memory before anything
                // touches the file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // The name is fixed, so each share overwrites the last; createNewFile just returns
                // false when the file exists, and FileOutputStream truncates it anyway.
                File f = new File(Environment.getExternalStorageDirectory() + File.separator + "exampledirect.jpg");
                try {
                    f.createNewFile();
                    FileOutputStream fo = new FileOutputStream(f);
                    fo.write(bytes.toByteArray());
                    fo.close();
                } catch (IOException e) {
                    Log.e(TAG, "IOException   " + e);
                    e.printStackTrace();
                }
                // The URI is a fixed /sdcard path, not built from f.
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/exampledirect.jpg"));
                startActivity(Intent.createChooser(share, "Share Image"));
            } catch (Exception e) {
                Log.e(TAG, "Exception   " + e);
                Toast.makeText(NewUPIATMActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        btn_shareqrcode1.setOnClickListener(v -> {

            String val = URLEncoder.encode("merchant@paytm");

            Log.e(TAG, "onClick: val: " + val);

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

            // The reference is the username followed by a timestamp to the second, so two taps in
            // the same second produce the same reference.
            String TXN_REF = PrefManager.getPref(NewUPIATMActivity.this, PrefManager.PREF_USERNAME) + timeStamp;

            // Payee name is the stored username and the amount is 0.
            String upi = getUPIString("merchant@paytm", PrefManager.getPref(NewUPIATMActivity.this, PrefManager.PREF_USERNAME), TXN_REF, "0");

            Log.e(TAG, "upi   " + upi);

            if (upi.length() > 1) {
                try {
                    Uri uri = Uri.parse(upi);
                    Log.d(TAG, "onClick: uri: " + uri);
                    Intent intentUPIPayment = new Intent(Intent.ACTION_VIEW, uri);
                    // Request code 1 is not checked on return; startActivityForResult throws
                    // ActivityNotFoundException when no installed app handles upi: links, and that
                    // case is caught below.
                    startActivityForResult(intentUPIPayment, 1);
                } catch (Exception e) {
                    Toast.makeText(NewUPIATMActivity.this, "No Activity found perform this action", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(NewUPIATMActivity.this, "Invalid Upi Id..!!!", Toast.LENGTH_SHORT).show();
            }

        });
        backarrow.setOnClickListener(v -> finish());
    }

    /**
     * Builds the link by plain concatenation with no URL encoding; only spaces become '+'. For
     * example, name "shop one", reference "ab1", amount "0" gives
     * ...pn=shop+one&mc=0000&tr=ab1&tn=&am=0&cu=INR. The tn value is always empty, and other
     * reserved characters in the name or reference pass through unchanged.
     */
    private String getUPIString(String payeeAddress, String payeeName, String TXN_REF, String payeeAmount) {


        String nstring = "upi://pay?" + "pa=" + payeeAddress + "&" + "pn=" + payeeName + "&" + "mc=0000" + "&" + "tr=" + TXN_REF + "&" + "tn=" + "" + "&" + "am=" + payeeAmount + "&" + "cu=INR";

        nstring = nstring.replace(" ",
                "+");

        return nstring;
    }

    /**
     * Posts the balance URL off the main thread and writes the parsed balance into txtbalancelm;
     * each failure path writes 0.00 instead.
     */
    public class DownloadBalancelm extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... param) {
            String tt = "";
            // Given several URLs, only the last reply is kept, and a failing one resets tt to
            // empty.
            for (String url : param) {
                try {
                    tt = CustomHttpClient.executeHttpPost(url).toString();
                    System.out.println("balance=" + tt);
                } catch (Exception e) {
                    e.printStackTrace();
                    tt = "";
                }
            }
            return tt;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result == null || result.equals("")) {
                    txtbalancelm.setText("0.00");
                } else if ((result.contains("Not Authorised")) || (result.contains("Invalid MobileNo Or Password"))) {
                    Toast.makeText(NewUPIATMActivity.this, "You need to Login...!!!", Toast.LENGTH_SHORT).show();
                    AppUtilsCommon.getLogoutApp(NewUPIATMActivity.this);
                } else {
                    // Same bracket wrapping as the submit Handler: a lone object reply becomes a
                    // one-element array.
                    String res = "[" + result + "]";
                    String status = "", data = "";
                    try {
                        JSONArray arr_login = new JSONArray(res);
                        for (int i = 0; i < arr_login.length(); i++) {
                            JSONObject obj_login = arr_login.getJSONObject(i);
                            status = obj_login.getString("Status").trim();
                            try {
                                // Data is optional; when missing it stays empty, and with Status
                                // True the wrapped "[]" parses to an empty array, so the label
                                // keeps its previous text.
                                data = obj_login.getString("Data").trim();
                            } catch (Exception e) {
                                data = "";
                            }
                        }
                    } catch (Exception e) {
                        // Malformed JSON shows 0.00; status stays empty, so the True branch below
                        // is skipped.
                        txtbalancelm.setText("0.00");
                    }

                    if ((status.equalsIgnoreCase("True"))) {
                        try {
                            // getString returns an object value as its JSON text, so an object
                            // {"Balance":"150.00"} becomes [{...}] and shows 150.00; an array
                            // value such as [{...}] would become [[{...}]], getJSONObject fails,
                            // and 0.00 is shown.
                            data = "[" + data + "]";
                            JSONArray arr_login = new JSONArray(data);
                            for (int i = 0; i < arr_login.length(); i++) {
                                JSONObject obj_login = arr_login.getJSONObject(i);
                                String Balance = obj_login.getString("Balance").trim();
                                // With several entries, the last Balance written is the one that
                                // stays.
                                txtbalancelm.setText("" + Balance);
                            }
                        } catch (Exception e) {

                            try {
                                txtbalancelm.setText("0.00");
                            } catch (Exception ex) {
                                txtbalancelm.setText("0.00");

                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Catches anything thrown outside the inner handlers, such as the logout call, and
                // falls back to 0.00.
                e.printStackTrace();
                txtbalancelm.setText("0.00");
            }
        }
    }

    /**
     * Method to store a Bitmap Image in external storage
     */
    private void storeImage(Bitmap image) {
        // Null means the download failed or the data could not be decoded, so the connection
        // message is shown and nothing is written.
        if (image == null) {
            Toast.makeText(NewUPIATMActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Null comes back only when the folder could not be created.
        File pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            Log.e(TAG,
                    "Error creating media file, check storage permissions: ");
            return;
        }
        // Try-with-resources closes the stream even when compress throws; PNG is lossless, so the
        // quality value 90 has no effect on the output.
        try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
            image.compress(Bitmap.CompressFormat.PNG, 90, fos);
            Toast.makeText(NewUPIATMActivity.this, "Qr Code Saved...", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "Error accessing file: " + e.getMessage());
        }
    }

    /**
     * Method to create a new Image in specific location in SD card
     *
     * @return File
     */
    private File getOutputMediaFile() {
        // Folder named after the package under the external storage root; created on first use,
        // with every missing parent.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                + getPackageName() + "/Files");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                .format(new Date());
        // The timestamp goes down to the second, so two saves in the same second target one file
        // and the second overwrites the first.
        String imageName = "EXAMPLEDIRECT_QR_" + timeStamp.replace(" ", "_") + ".png";
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + imageName);
        return mediaFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handled the same way, whatever requestCode or resultCode is; a null
        // intent produces no toast and no request.
        if (data != null) {
            // The response extra is only logged; the decision rests on Status alone.
            String res = data.getStringExtra("response");
            Log.e(TAG, "res " + res);
            String status = data.getStringExtra("Status");
            String txnId = data.getStringExtra("txnId");
            Log.e(TAG, "status " + status);
            Log.e(TAG, "txnId " + txnId);

            // Some UPI apps return no "Status" extra; treat that as a failed payment
            if (status != null && status.toLowerCase().contains("Success".toLowerCase())) {
                Toast.makeText(NewUPIATMActivity.this, "Payment Successful", Toast.LENGTH_SHORT).show();
                // Unlike the manual form, no <amt> value is filled in here; a missing txnId extra
                // becomes an empty string, since encoding null would fail.
                final String urllogin = new String(Apputils.LOADBALANCEANDOID_Url)
                        .replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(NewUPIATMActivity.this, PrefManager.PREF_USERNAME)))
                        .replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(NewUPIATMActivity.this, PrefManager.PREF_PASSWORD)))
                        .replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getIMEI(NewUPIATMActivity.this)))
                        .replaceAll("<pmd>", URLEncoder.encode("BhimUPI"))
                        .replaceAll("<ptyp>", URLEncoder.encode("UPI"))
                        .replaceAll("<txid>", URLEncoder.encode(txnId == null ? "" : txnId));
                // Same worker-thread and Handler pairing as the submit button, with the Handler
                // bound to the main looper at construction.
                progressDialog = AppUtilsCommon.showDialogProgressBarNew(NewUPIATMActivity.this);
                new Thread() {
                    public void run() {
                        final Message message = Message.obtain();
                        message.what = 2;
                        String tt = "";
                        try {
                            tt = CustomHttpClient.executeHttpPost(urllogin);
                            Bundle bundle = new Bundle();
                            bundle.putString("text", tt);
                            message.setData(bundle);
                        } catch (IOException ioException) {
                            Bundle bundle = new Bundle();
                            bundle.putString("text", tt);
                            message.setData(bundle);
                            ioException.printStackTrace();
                        } catch (Exception exception) {
                            Bundle bundle = new Bundle();
                            bundle.putString("text", tt);
                            message.setData(bundle);
                            exception.printStackTrace();
                            exception.printStackTrace();
                        }
                        grpmessageHandler2.sendMessage(message);
                    }

                    private Handler grpmessageHandler2 = new Handler() {
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 2) {
                                String response = "";
                                progressDialog.dismiss();
                                Bundle b = msg.getData();
                                response = b.getString("text");
                                // An empty reply string reaches here after any network failure and
                                // leads to the connection toast below.
                                response = response.trim();
                                System.out.println("Response = " + response);
                                String status = "", message = "";
                                if (response != null && !response.equals("")) {
                                    response = "[" + response + "]";
                                    try {
                                        JSONArray arr_login = new JSONArray(response);
                                        for (int i = 0; i < arr_login.length(); i++) {
                                            JSONObject obj_login = arr_login.getJSONObject(i);
                                            status = obj_login.getString("Status").trim();
                                            message = obj_login.getString("Message").trim();
                                        }
                                    } catch (Exception e) {
                                        message = e.getMessage();
                                    }
                                    // On Status True the activity closes and the home screen
                                    // opens; the toast and balance refresh below still run,
                                    // because finish() only schedules the close.
                                    if ((status.equalsIgnoreCase("True"))) {
                                        finish();
                                        startActivity(new Intent(NewUPIATMActivity.this, NewHomeActivity.class));
                                    }


                                    Toast.makeText(NewUPIATMActivity.this, message, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(NewUPIATMActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                }
                                getBalancelm();
                            }
                        }
                    };

                }.start();
            } else {
                Toast.makeText(NewUPIATMActivity.this, "Payment Failed", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Credentials come from the default shared preferences under the keys usernamepref,
     * passwordpref and imeipref; a missing key becomes an empty string and is still encoded into
     * the URL.
     */
    private void getBalancelm() {
        SharedPreferences prefall = PreferenceManager.getDefaultSharedPreferences(NewUPIATMActivity.this);
        String username = prefall.getString("usernamepref", "");
        String password = prefall.getString("passwordpref", "");
        String imei = prefall.getString("imeipref", "");
        final String urllogin = new String(Apputils.Balance_Url)
                .replaceAll("<mob>", URLEncoder.encode(username))
                .replaceAll("<pass>", URLEncoder.encode(password))
                .replaceAll("<imei>", URLEncoder.encode(imei));
        // A new task is built on each call because an AsyncTask instance can be executed only
        // once.
        DownloadBalancelm task = new DownloadBalancelm();
        task.execute(new String[]{urllogin});
    }

    /**
     * Back simply finishes the activity, the same as the back arrow, so no result is passed to the
     * previous screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
