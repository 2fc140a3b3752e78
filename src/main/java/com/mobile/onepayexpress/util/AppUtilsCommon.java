/*
 * Shared helpers for the app's screens: a device id that is sent as the AuthKey, login values
 * filled into request URLs, a blocking progress dialog, and logout. withLogin gets its id from
 * getIMEI, so both always send the same stored value. Apart from the saved preferences, nothing
 * here keeps state.
 */
package com.mobile.onepayexpress.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.activitynew.NewLoginActivity;
import com.mobile.onepayexpress.prefrence.PrefManager;

import java.net.URLEncoder;
import java.util.UUID;

public class AppUtilsCommon {
    public static String getAppVersion() {
        return "1.0";
    }

    // The id sent as AuthKey: the device's Android id, kept under "imeipref" once first made
    public static String getIMEI(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String id = prefs.getString(Apputils.IMEI_PREFERENCE, "");
        // An empty stored value means no id has been saved yet. The Android id is read once and
        // then reused, so later calls return the same string even if that setting changes.
        if (id.length() == 0) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null || id.length() == 0) {
                // If the platform gives no Android id, a random UUID is used instead. Once stored
                // below, it stays fixed from then on.
                id = UUID.randomUUID().toString();
            }
            prefs.edit().putString(Apputils.IMEI_PREFERENCE, id).apply();
        }
        return id;
    }

    // An Apputils URL with the logged-in user's <mob>, <pass> and <imei> places filled
    public static String withLogin(Context context, String url) {
        // Each placeholder is replaced everywhere it occurs, and each value is URL-encoded first.
        // A password such as a&b goes in as a%26b, so it cannot split the query.
        return url.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_USERNAME)))
                .replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_PASSWORD)))
                .replaceAll("<imei>", URLEncoder.encode(getIMEI(context)));
    }

    // Shows the same borderless progress dialog as LasttxnActivity's complaint request and returns it
    public static Dialog showDialogProgressBarNew(Context context) {
        Dialog progressDialog = new Dialog(context, R.style.TransparentProgressDialogWithPngImage);
        View layout = LayoutInflater.from(context).inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The title feature must be requested before setContentView, because the platform rejects
        // the request once content has been added. That is why this line comes first.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(layout);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        // Moves the dialog down by a quarter of the screen height; on a display 2400 px tall, y
        // becomes 600.
        wmlp.y = context.getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(wmlp);
        // The dialog is not cancelable, so Back cannot close it. The caller must keep the returned
        // dialog and dismiss it when its work ends.
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    // Ends the session as the home screen's logout does and opens the login screen
    public static void getLogoutApp(Activity activity) {
        PrefManager.savePref(activity, PrefManager.PREF_USERNAME_NAME, "");
        PrefManager.savePref(activity, PrefManager.PREF_USERNAME, "");
        PrefManager.savePref(activity, PrefManager.PREF_PASSWORD, "");
        PrefManager.savePref(activity, PrefManager.PREF_LOGIN, "");
        Intent intent = new Intent(activity, NewLoginActivity.class);
        // NEW_TASK together with CLEAR_TASK drops every activity in the task, so Back from the
        // login screen cannot reach a logged-in screen. finish() then ends this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
