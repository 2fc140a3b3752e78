/*
 * Runs the login screen: it checks connectivity, asks for runtime and overlay permissions,
 * restores remembered credentials, and sends the mobile number, password and IMEI to a login URL.
 * The blocking HTTP call runs on a plain worker Thread, which hands the raw reply to a Handler
 * created on the UI thread. There the reply is parsed and dispatched by its Status field: success,
 * failure, or a request for an OTP. The OTP path opens a dialog and repeats the same
 * request-and-parse flow against a second URL. Both success paths save the session to PrefManager,
 * push the FCM token through SendPostRequest, and open NewHomeActivity.
 */
package com.mobile.onepayexpress.activitynew;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.permissionutils.AskagainCallback;
import com.mobile.onepayexpress.permissionutils.FullCallback;
import com.mobile.onepayexpress.permissionutils.PermissionEnum;
import com.mobile.onepayexpress.permissionutils.PermissionManager;
import com.mobile.onepayexpress.permissionutils.PermissionUtils;
import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.service.MyFirebaseInstanceIDService;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;
import com.mobile.onepayexpress.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements FullCallback so that PermissionManager can report the outcome of
 * askRequiredPermissions through result().
 */
public class NewLoginActivity extends Activity  implements FullCallback  {
    /**
     * Log tag shared by every Log call in this class and by SendPostRequest.
     */
    String TAG = "LoginActivity";
    private AppCompatEditText edtusername, edtpassword;
    private Button btnlogin;
    TextView login_forgot, appVersion;
    /**
     * The login click fills password and userid with trimmed input. Both success handlers later
     * save these fields, so the OTP path also stores the values from the last login click.
     */
    String mob = "", password = "";
    String userid = "";
    /**
     * Filled on demand by generateToken and read by SendPostRequest when it builds the FCM update
     * URL.
     */
    String regId;
    /**
     * Progress dialog for the login request; only the login Handler's case 2 dismisses it.
     */
    Dialog dialog;
    TextView tv_signup;
    /**
     * Progress dialog for the OTP request, kept apart from dialog so each Handler dismisses its
     * own.
     */
    Dialog dialogotp;
    /**
     * Reassigned every time setOTP inflates a new OTP layout, so it always points at the dialog
     * currently shown.
     */
    static EditText edtotp;
    /**
     * The OTP entry dialog, built afresh by each setOTP call and dismissed by its send or cancel
     * button.
     */
    private Dialog viewDialog112;
    CheckBox cb_remember;
    /**
     * message and status hold the last FCM update reply, set in SendPostRequest.onPostExecute and
     * only logged.
     */
    String message;
    String status;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newlogin);

        // Installs a thread policy that permits every operation on this thread, so main-thread
        // disk or network calls are not flagged by StrictMode.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Views must be bound before the permission flow begins, because the permission dialogs
        // and results may come back while the screen is shown.
        initComponent();
        askRequiredPermissions();

        // Drawing over other apps is a special permission from API 23 on and cannot be asked
        // through the runtime dialog. If it is missing, the settings screen opens on every
        // onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this))
                openOverlaySettings();
        }
    }

    private void initComponent() {
        edtusername = (AppCompatEditText) findViewById(R.id.ed_mobile);
        edtpassword = (AppCompatEditText) findViewById(R.id.ed_pass);
        btnlogin = (Button) findViewById(R.id.bt_login);
        tv_signup = findViewById(R.id.tv_signup);
        appVersion = findViewById(R.id.appVersion);
        login_forgot = findViewById(R.id.tv_forgotpass);
        cb_remember = findViewById(R.id.cb_remember);
        appVersion.setText("Application Version : " + AppUtilsCommon.getAppVersion());
        //Check Internet
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network exists. Both null and a disconnected
        // network show the NetworkCheck dialog, but setup goes on, so login can still be
        // attempted.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {

        } else {
            NetworkCheck.onCreateDialog(this);
        }
        // The flag is "true" only after saveLoginDetails; removeLoginDetails stores "", so
        // restoring is skipped.
        String chkpref = PrefManager.getPref(this, PrefManager.PREF_REMEBER);
        if (chkpref.equalsIgnoreCase("true")) {
            String rUserName = PrefManager.getPref(this, PrefManager.PREF_RUSERNAME);
            String rPassword = PrefManager.getPref(this, PrefManager.PREF_RPASSWORD);
            // Both values must be present before the boxes are filled and the checkbox ticked, so
            // a half-saved pair is ignored.
            if (rUserName != null && rPassword != null) {
                edtusername.setText(rUserName);
                edtpassword.setText(rPassword);


                cb_remember.setChecked(true);
            }
        }

        // finish() before starting the next screen keeps the login screen off the back stack; the
        // forgot-password link below does the same.
        tv_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(NewLoginActivity.this, RegisterActivity.class);
                startActivity(i);
            }
        });
        login_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(NewLoginActivity.this, ForgotActivity.class);
                startActivity(i);
            }
        });
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation uses trimmed text. The user ID must be exactly 10 characters, so "
                // 9876543210 " passes and "987654321" is rejected. The password only has to be
                // non-empty.
                userid = edtusername.getText().toString().trim();
                password = edtpassword.getText().toString().trim();
                if (userid.length() != 10) {
                    Toast.makeText(NewLoginActivity.this, "Invalid Mobile Number.", Toast.LENGTH_SHORT).show();
                } else if (password.length() <= 0) {
                    Toast.makeText(NewLoginActivity.this, "Invalid Password.", Toast.LENGTH_SHORT).show();
                } else {

                    // The remember choice is stored before the request is sent, so it sticks even
                    // if the login then fails. saveLoginDetails stores the untrimmed box text.
                    if (cb_remember.isChecked()) {
                        saveLoginDetails();
                    } else {
                        removeLoginDetails();
                    }

                    // Builds the login URL by replacing tokens in Apputils.Login_Url. replaceAll
                    // reads "$" and "\" in the replacement as special, but URLEncoder output never
                    // contains them, so the encoded password and IMEI go in literally. userid goes
                    // in as typed.
                    final String urllogin = new String(Apputils.Login_Url)
                            .replaceAll("<mob>", userid)
                            .replaceAll("<pass>", URLEncoder.encode(password)).replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getIMEI(NewLoginActivity.this)));

                    // Shown before the thread starts; it stays up until the Handler receives the
                    // reply message.
                    dialog = AppUtilsCommon.showDialogProgressBarNew(NewLoginActivity.this);
                    Thread td = new Thread() {
                        // This field initializer runs while new Thread() is built inside onClick
                        // on the UI thread, so the Handler binds to the main looper. handleMessage
                        // therefore runs on the UI thread and may show Toasts and dismiss dialogs.
                        private Handler grpmessageHandler2 = new Handler() {
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                switch (msg.what) {

                                    // run() only ever sends what = 2, so this is the single case
                                    // handled.
                                    case 2:
                                        dialog.dismiss();
                                        String text = msg.getData().getString("text");
                                        // run() always puts a "text" string in the bundle, "" when
                                        // the request threw, so an empty reply means the request
                                        // failed.
                                        text = text.trim();
                                        System.out.println("Response = " + text);

                                        if (text != null && !(text.equals(""))) {

                                            // The reply is wrapped in brackets so a single JSON
                                            // object parses as a one-element array. If several
                                            // objects came back, the loop would keep the last
                                            // one's values. A reply that is already an array
                                            // becomes nested, getJSONObject throws, and the catch
                                            // below handles it.
                                            String Normal = "[" + text + "]";
                                            String STATUS = "", MESSAGE = "", DATA = "";
                                            try {
                                                JSONArray jarray = new JSONArray(Normal);
                                                for (int i = 0; i < jarray.length(); i++) {
                                                    JSONObject jobject = jarray.getJSONObject(i);
                                                    STATUS = jobject.getString("Status").trim();
                                                    MESSAGE = jobject.getString("Message").trim();
                                                    try {
                                                        // Data is optional: a missing key leaves DATA as ""
                                                        // instead of failing the whole parse.
                                                        DATA = jobject.getString("Data").trim();
                                                    } catch (Exception e) {
                                                        DATA = "";
                                                    }
                                                }
                                            } catch (Exception e) {
                                                // On a parse failure STATUS stays "", so none of the
                                                // named statuses match and the final else shows this
                                                // exception message.
                                                MESSAGE = e.getMessage();
                                            }
                                            // Dispatch on Status, ignoring case. "True" saves the
                                            // session and goes home, "False" shows the server
                                            // message, "SetOtp" opens the OTP dialog, and anything
                                            // else shows MESSAGE.
                                            if (STATUS.equalsIgnoreCase("True")) {
                                                try {
                                                    Toast.makeText(NewLoginActivity.this, MESSAGE, Toast.LENGTH_LONG).show();
                                                    // DATA gets the same bracket wrapping. An empty DATA
                                                    // gives "[]", so no prefs are saved, yet the code
                                                    // still moves on to the home screen. The inner catch
                                                    // drops any parse error silently.
                                                    String Normal2 = "[" + DATA + "]";
                                                    try {
                                                        JSONArray jarray = new JSONArray(Normal2);
                                                        for (int i = 0; i < jarray.length(); i++) {
                                                            JSONObject jobject = jarray.getJSONObject(i);
                                                            String nm = jobject.getString("UserName").trim();
                                                            String ust = jobject.getString("UserType").trim();

                                                            // PREF_LOGIN is written last, after name, user ID,
                                                            // password and user type, so all session values are
                                                            // in place once it is set.
                                                            PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_USERNAME_NAME, nm);
                                                            PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_USERNAME, userid);
                                                            PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_PASSWORD, password);
                                                            PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_USERTYPE, ust);
                                                            PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_LOGIN, "true");
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                    try {
                                                        // Wrapped separately so that a token failure never
                                                        // stops the move to the home screen.
                                                        generateToken();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // finish() comes before startActivity, so back from
                                                    // the home screen does not return here.
                                                    finish();
                                                    Intent i = new Intent(NewLoginActivity.this, NewHomeActivity.class);
                                                    startActivity(i);
                                                } catch (Exception e) {
                                                    Toast.makeText(NewLoginActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                                }

                                            } else if (STATUS.equalsIgnoreCase("False")) {
                                                Toast.makeText(NewLoginActivity.this, MESSAGE, Toast.LENGTH_LONG).show();
                                            } else if (STATUS.equalsIgnoreCase("SetOtp")) {
                                                // The progress dialog is already dismissed, so the
                                                // OTP dialog shows over the plain login screen.
                                                setOTP();
                                            } else {
                                                Toast.makeText(NewLoginActivity.this, "" + MESSAGE, Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            // Reached both on an empty server reply and when
                                            // executeHttpPost threw, because res then keeps its
                                            // initial "".
                                            Toast.makeText(NewLoginActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                }
                            }
                        };

                        // Runs on the worker thread. Each path, success or exception, puts a
                        // bundle in the same Message, so exactly one message reaches the Handler
                        // and the progress dialog is always dismissed.
                        public void run() {
                            String res = "";
                            // Message.obtain reuses a pooled Message rather than allocating a new
                            // one.
                            Message msg2 = Message.obtain();
                            msg2.what = 2;
                            Bundle b2;
                            try {
                                res = CustomHttpClient.executeHttpPost(urllogin);
                                b2 = new Bundle();
                                b2.putString("text", res);
                                msg2.setData(b2);
                            } catch (IOException ioex) {

                                b2 = new Bundle();
                                b2.putString("text", res);
                                msg2.setData(b2);
                                ioex.printStackTrace();
                            } catch (Exception ex) {
                                b2 = new Bundle();
                                b2.putString("text", res);
                                msg2.setData(b2);
                                ex.printStackTrace();
                                ex.printStackTrace();
                            }
                            grpmessageHandler2.sendMessage(msg2);
                        }
                    };
                    td.start();

                }
            }
        });
    }

    /**
     * Stores the raw, untrimmed box text along with the "true" flag that initComponent checks when
     * it restores the fields.
     */
    private void saveLoginDetails() {
        PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_REMEBER, "true");
        PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_RUSERNAME, edtusername.getText().toString());
        PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_RPASSWORD, edtpassword.getText().toString());
        Log.e(TAG, "saveddd.....");
    }

    /**
     * Overwrites the values with empty strings rather than deleting them; "" does not equal
     * "true", so nothing is restored next time.
     */
    private void removeLoginDetails() {
        PrefManager.savePref(this, PrefManager.PREF_REMEBER, "");
        PrefManager.savePref(this, PrefManager.PREF_RUSERNAME, "");
        PrefManager.savePref(this, PrefManager.PREF_RPASSWORD, "");
        Log.e(TAG, "no saveddd.....");
    }

    /**
     * Opens the system screen for this package's overlay permission. A device with no activity for
     * that intent throws ActivityNotFoundException, which is logged instead of crashing.
     */
    private void openOverlaySettings() {
        Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        try {
            startActivityForResult(myIntent, 1);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Nothing happens when all seven permissions are held. Otherwise, on API 23 and up, the whole
     * list is asked again, not just the missing ones. Below API 23 nothing is asked, since
     * permissions are granted at install there.
     */
    private void askRequiredPermissions() {
        if (PermissionUtils.isGranted(this, PermissionEnum.READ_PHONE_STATE)
                && PermissionUtils.isGranted(this, PermissionEnum.READ_CONTACTS)
                && PermissionUtils.isGranted(this, PermissionEnum.WRITE_EXTERNAL_STORAGE)
                && PermissionUtils.isGranted(this, PermissionEnum.READ_EXTERNAL_STORAGE)
                && PermissionUtils.isGranted(this, PermissionEnum.CAMERA)
                && PermissionUtils.isGranted(this, PermissionEnum.CALL_PHONE)
                && PermissionUtils.isGranted(this, PermissionEnum.ACCESS_FINE_LOCATION)
        ){

        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                ArrayList<PermissionEnum> permit = new ArrayList<>();
                permit.add(PermissionEnum.READ_PHONE_STATE);
                permit.add(PermissionEnum.READ_CONTACTS);
                permit.add(PermissionEnum.WRITE_EXTERNAL_STORAGE);
                permit.add(PermissionEnum.READ_EXTERNAL_STORAGE);
                permit.add(PermissionEnum.CAMERA);
                permit.add(PermissionEnum.CALL_PHONE);
                permit.add(PermissionEnum.ACCESS_FINE_LOCATION);
                // askagain(true) makes the library call showRequestPermission when a denied
                // permission can still be asked again. The final outcome arrives through result()
                // because callback(this) is set.
                PermissionManager.with(this)
                        .permissions(permit)
                        .askagain(true)
                        .askagainCallback(new AskagainCallback() {
                            @Override
                            public void showRequestPermission(UserResponse response) {
                                showDialog(response);
                            }
                        })
                        .callback(this).ask();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionManager.handleResult(requestCode, permissions, grantResults);
        if (PermissionUtils.isGranted(this, PermissionEnum.READ_PHONE_STATE)
                && PermissionUtils.isGranted(this, PermissionEnum.READ_CONTACTS)
                && PermissionUtils.isGranted(this, PermissionEnum.WRITE_EXTERNAL_STORAGE)
                && PermissionUtils.isGranted(this, PermissionEnum.READ_EXTERNAL_STORAGE)
                && PermissionUtils.isGranted(this, PermissionEnum.CAMERA)
                && PermissionUtils.isGranted(this, PermissionEnum.CALL_PHONE)
                && PermissionUtils.isGranted(this, PermissionEnum.ACCESS_FINE_LOCATION)){

        }
    }

    /**
     * Rationale dialog for the ask-again callback. OK passes true so the library asks again, and
     * CANCEL passes false so it stops asking.
     */
    private void showDialog(final AskagainCallback.UserResponse callback) {
        new AlertDialog.Builder(this)
                .setTitle("Permission Request")
                .setMessage("Application really needs this permission to run all function properly, Allow this permission?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.result(true);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.result(false);
                    }
                })
                .show();
    }

    @Override
    public void result(ArrayList<PermissionEnum> permissionsGranted,
                       ArrayList<PermissionEnum> permissionsDenied,
                       ArrayList<PermissionEnum> permissionsDeniedForever,
                       ArrayList<PermissionEnum> permissionsAsked) {
        // The dialog shows only when some permission was asked and at least one was denied;
        // permissionsDeniedForever is not checked. For example, 7 asked with 1 denied shows it,
        // and Allow calls askRequiredPermissions again. Exit only closes the dialog and the screen
        // stays open.
        boolean anyAsked = !permissionsAsked.isEmpty();
        boolean anyDenied = !permissionsDenied.isEmpty();
        if (anyAsked && anyDenied){
            String message2 = "You haven't allowed all permission requested by "+ getString(R.string.app_name);
            new AlertDialog.Builder(this)
                    .setTitle("Permission Request")
                    .setMessage(message2)
                    .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            askRequiredPermissions();
                        }
                    })
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Builds a new OTP dialog each time the login reply asks for one. setCancelable(false) means
     * only the send or cancel button can close it.
     */
    private void setOTP() {
        viewDialog112 = new Dialog(this);
        viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // requestWindowFeature must come before setContentView; the platform rejects feature
        // requests once content has been added.
        viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater lli = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = lli.inflate(R.layout.otp, null);
        viewDialog112.setContentView(layout);
        viewDialog112.setCancelable(false);
        // Window size is set after setContentView: full width, height fitted to the OTP layout.
        viewDialog112.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        viewDialog112.show();
        edtotp = (EditText) layout.findViewById(R.id.edtotp);
        Button btncol = (Button) layout.findViewById(R.id.btnotpsend);
        Button btncancel = (Button) layout.findViewById(R.id.btnotpcancel);

        btncol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String otp = edtotp.getText().toString().trim();

                // The OTP must be at least 6 characters after trimming: "12345" is rejected and
                // "123456" is accepted.
                if (otp.length() <= 5) {
                    Toast.makeText(NewLoginActivity.this, "Incorrect OTP.", Toast.LENGTH_LONG).show();
                } else {
                    // Mobile number and password are read again from the login boxes. Here the
                    // number is only checked to be non-empty, not to be 10 characters.
                    final String mobileno = edtusername.getText().toString().trim();
                    final String pass = edtpassword.getText().toString().trim();
                    if (mobileno.length() <= 0) {
                        Toast.makeText(NewLoginActivity.this, "Invalid Mobile Number.", Toast.LENGTH_SHORT).show();
                    } else if (pass.length() <= 0) {
                        Toast.makeText(NewLoginActivity.this, "Invalid Password.", Toast.LENGTH_SHORT).show();
                    } else {
                        // The OTP dialog closes before the request is sent, so after a failed OTP
                        // reply the user must log in again to get a new dialog.
                        viewDialog112.dismiss();
                        // Same token replacement as the login URL, plus "<otp>". The OTP and
                        // mobile number go in as typed, while password and IMEI are URL-encoded.
                        final String urllogin = new String(Apputils.OTP_Url)
                                .replaceAll("<mob>", mobileno)
                                .replaceAll("<pass>", URLEncoder.encode(pass))
                                .replaceAll("<otp>", otp)
                                .replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getIMEI(NewLoginActivity.this)));
                        dialogotp = AppUtilsCommon.showDialogProgressBarNew(NewLoginActivity.this);
                        Thread td = new Thread() {
                            // Same pattern as the login flow: built on the UI thread inside
                            // onClick, so replies are handled on the main looper.
                            private Handler grpmessageHandler2 = new Handler() {
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    switch (msg.what) {

                                        case 2:
                                            dialogotp.dismiss();
                                            String text = msg.getData().getString("text").trim();
                                            text = text.trim();
                                            System.out.println("Response = " + text);
                                            if (text != null && !(text.equals(""))) {
                                                String Normal = "[" + text + "]";
                                                String STATUS = "", MESSAGE = "", DATA = "";
                                                try {
                                                    JSONArray jarray = new JSONArray(Normal);
                                                    for (int i = 0; i < jarray.length(); i++) {
                                                        JSONObject jobject = jarray.getJSONObject(i);
                                                        STATUS = jobject.getString("Status").trim();
                                                        MESSAGE = jobject.getString("Message").trim();
                                                        try {
                                                            DATA = jobject.getString("Data").trim();
                                                        } catch (Exception e) {
                                                            DATA = "";
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    MESSAGE = e.getMessage();
                                                }
                                                // Same handling as the login reply but without the
                                                // SetOtp branch, so a repeated SetOtp status ends in
                                                // the generic Toast.
                                                if (STATUS.equalsIgnoreCase("True")) {
                                                    try {
                                                        Toast.makeText(NewLoginActivity.this, MESSAGE, Toast.LENGTH_LONG).show();

                                                        String Normal2 = "[" + DATA + "]";
                                                        try {
                                                            JSONArray jarray = new JSONArray(Normal2);
                                                            for (int i = 0; i < jarray.length(); i++) {
                                                                JSONObject jobject = jarray.getJSONObject(i);
                                                                String nm = jobject.getString("UserName").trim();
                                                                String ust = jobject.getString("UserType").trim();

                                                                PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_USERNAME_NAME, nm);
                                                                // Saves userid and password from the last login
                                                                // click, not mobileno and pass sent with the OTP.
                                                                // They match unless the boxes were edited after the
                                                                // OTP dialog opened.
                                                                PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_USERNAME, userid);
                                                                PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_PASSWORD, password);
                                                                PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_USERTYPE, ust);
                                                                PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_LOGIN, "true");
                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                        try {
                                                            generateToken();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        finish();
                                                        Intent i = new Intent(NewLoginActivity.this, NewHomeActivity.class);
                                                        startActivity(i);
                                                    } catch (Exception e) {
                                                        Toast.makeText(NewLoginActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                                    }

                                                } else if (STATUS.equalsIgnoreCase("False")) {
                                                    Toast.makeText(NewLoginActivity.this, MESSAGE, Toast.LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(NewLoginActivity.this, "" + MESSAGE, Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Toast.makeText(NewLoginActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                            }
                                            break;
                                    }
                                }
                            };

                            public void run() {
                                String res = "";
                                Message msg2 = Message.obtain();
                                msg2.what = 2;
                                Bundle b2;
                                try {
                                    res = CustomHttpClient.executeHttpPost(urllogin);
                                    b2 = new Bundle();
                                    b2.putString("text", res);
                                    msg2.setData(b2);
                                } catch (IOException ioex) {

                                    b2 = new Bundle();
                                    b2.putString("text", res);
                                    msg2.setData(b2);
                                    ioex.printStackTrace();
                                } catch (Exception ex) {
                                    b2 = new Bundle();
                                    b2.putString("text", res);
                                    msg2.setData(b2);
                                    ex.printStackTrace();
                                    ex.printStackTrace();
                                }
                                grpmessageHandler2.sendMessage(msg2);
                            }
                        };
                        td.start();
                    }
                }
            }
        });
        // Cancel only closes the dialog; no request is sent and the login screen stays as it was.
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewDialog112.dismiss();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends the FCM token to the server off the UI thread. The credentials come from the default
     * SharedPreferences under its own keys, each defaulting to "".
     */
    public class SendPostRequest extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... arg0) {
            try {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(NewLoginActivity.this);
                String usernamepref = prefs.getString("usernamepref", "");
                String passwordpref = prefs.getString("passwordpref", "");
                String imeipref = prefs.getString("imeipref", "");

                // Every value is URL-encoded before it replaces its token, so the replacement text
                // has no "$" or "\" for replaceAll to interpret. regId is read at run time and is
                // non-null because generateToken checks it first.
                String FCMUrl = new String(Apputils.FcmUpdateUrl).replaceAll("<mob>", URLEncoder.encode(usernamepref))
                        .replaceAll("<pass>", URLEncoder.encode(passwordpref)).replaceAll("<imei>", URLEncoder.encode(imeipref))
                        .replaceAll("<User>", URLEncoder.encode(prefs.getString("usrtyppref", "")))
                        .replaceAll("<Fcm_Key>", URLEncoder.encode(regId));

                String res = CustomHttpClient.executeHttpPost(FCMUrl);
                Log.e(TAG, "FCM: " + res);
                return res;
            } catch (Exception ex) {
                // Every exception, network or encoding, becomes a string starting with "Exception:
                // ". onPostExecute then fails to parse it as JSON and only logs it.
                return new String("Exception: " + ex.getMessage());
            }
        }


        /**
         * Runs on the UI thread. It expects lowercase "status" and "message" keys, unlike the
         * capitalised keys in the login replies. A missing key throws and is logged.
         */
        protected void onPostExecute(String response) {
            Log.e(TAG, "response: " + response);
            if (response != null) {
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    status = jSONObject.getString("status");
                    message = jSONObject.getString        ("message");
                    Log.e(TAG, "access  " + status);
                    Log.e(TAG, "message  " + message);


                } catch (Exception e) {
                    Log.e(TAG, "Exception  " + e);
                }
            }
        }
    }

    /**
     * Uses the existing regId when it is set, and otherwise takes the static refreshedToken. The
     * token is sent only when it has at least 2 characters, and it is logged either way.
     */
    private void generateToken() {
        if (regId == null || regId.length() < 1) {
            regId = MyFirebaseInstanceIDService.refreshedToken;
        }

        if (regId != null && regId.length() > 1) {

            // THREAD_POOL_EXECUTOR runs the task in parallel, so it does not queue behind other
            // AsyncTasks on the default serial executor. It keeps running after finish() is called
            // right after this.
            new SendPostRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        Log.e(TAG, "Send Token regId: " + regId);
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and every activity below it in the task, so back
        // leaves the app instead of returning to an earlier screen.
        finishAffinity();
    }

}
