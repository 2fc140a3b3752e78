/*
 * Fills each dated-report row with one wallet load request and shows its Check Status button,
 * which posts the transaction id and toasts the server's Message. The report URL is
 * Apputils.LOADBALANCELIST_Url with <usrtyp> set to the stored user type.
 */
package com.mobile.onepayexpress.activitynew;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

// "Load Balance Report": the wallet load requests in the date range; a row's Check Status asks the server for its status
public class LoadBalanceRequestlistActivity extends DateReportActivity {

    @Override
    protected String title() {
        return "Load Balance Report";
    }

    @Override
    protected String url() {
        return Apputils.LOADBALANCELIST_Url
                .replaceAll("<usrtyp>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERTYPE)));
    }

    @Override
    protected void bind(View row, JSONObject jo) throws JSONException {
        String txnId = jo.getString("TransactionId");
        text(row, R.id.textdate, date(jo.getString("RequestDate")));
        text(row, R.id.textstatus, jo.getString("Status"));
        text(row, R.id.textdesc, jo.getString("PaymentMode") + " (" + jo.getString("PaymentType") + ")  Txn " + txnId);
        text(row, R.id.textamount, "Rs " + jo.getString("Amount"));
        text(row, R.id.textbalance, jo.getString("Remark"));
        // Rows are reused, so the button is made visible and its listener replaced on every bind,
        // tying it to this row's transaction id.
        View check = row.findViewById(R.id.btncheck);
        check.setVisibility(View.VISIBLE);
        check.setOnClickListener(v -> checkStatus(txnId));
    }

    private void checkStatus(String txnId) {
        String url = AppUtilsCommon.withLogin(this, Apputils.Check_Status_Url).replaceAll("<Transaction_Id>", URLEncoder.encode(txnId));
        Dialog progressDialog = AppUtilsCommon.showDialogProgressBarNew(this);
        // Runs on a worker thread and returns to the UI thread with runOnUiThread; a failed
        // request, or a reply without Message, leaves the connect-error text.
        new Thread(() -> {
            String message = "Sorry!! Error to connect.";
            try {
                message = new JSONObject(CustomHttpClient.executeHttpPost(url)).getString("Message");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A final copy for the lambda, since message is reassigned above.
            String text = message;
            runOnUiThread(() -> {
                progressDialog.dismiss();
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
            });
        }).start();
    }
}
