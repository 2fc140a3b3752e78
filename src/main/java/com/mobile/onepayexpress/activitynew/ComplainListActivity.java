/*
 * Fills each row of the dated report with one complaint: its date, its status, the service with
 * mobile number and remark, the amount and the transaction id.
 */
package com.mobile.onepayexpress.activitynew;

import android.view.View;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.util.Apputils;

import org.json.JSONException;
import org.json.JSONObject;

// "Complain List": the complaints raised on recharges in the date range, with their status and reply
public class ComplainListActivity extends DateReportActivity {

    @Override
    protected String title() {
        return "Complain List";
    }

    @Override
    protected String url() {
        return Apputils.MyComplainList_Url;
    }

    @Override
    protected void bind(View row, JSONObject jo) throws JSONException {
        // The Reply line is added only when the reply is non-empty, so an unanswered complaint
        // shows just its remark.
        String reply = jo.getString("Reply");
        text(row, R.id.textdate, date(jo.getString("ComplainDate")));
        text(row, R.id.textstatus, jo.getString("Status"));
        text(row, R.id.textdesc, jo.getString("ServiceName") + " " + jo.getString("MobileNo") + "\nRemark : " + jo.getString("Remark")
                + (reply.isEmpty() ? "" : "\nReply : " + reply));
        text(row, R.id.textamount, "Rs " + jo.getString("Amount"));
        text(row, R.id.textbalance, "Txn " + jo.getString("TransactionId"));
    }
}
