/*
 * Supplies DateReportActivity with the title, URL template and row binding for the daily
 * statement. bind() turns one JSON object of the reply into the five texts of a row, using the
 * text() helper it inherits.
 */
package com.mobile.onepayexpress.activitynew;

import android.view.View;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.util.Apputils;

import org.json.JSONException;
import org.json.JSONObject;

// "Daily Statement": per day of the date range, the opening balance, credits, debits and closing balance
public class StatementActivity extends DateReportActivity {

    @Override
    protected String title() {
        return "Daily Statement";
    }

    @Override
    protected String url() {
        return Apputils.STATEMENT_Url;
    }

    @Override
    protected void bind(View row, JSONObject jo) throws JSONException {
        // getString throws on a missing key, so bind() declares JSONException and leaves handling
        // to its caller.
        text(row, R.id.textdate, jo.getString("Date"));
        // For example, a Count of 4 shows as "4 Txn".
        text(row, R.id.textstatus, jo.getString("Count") + " Txn");
        text(row, R.id.textdesc, "Credit Rs " + jo.getString("Credit") + "   Debit Rs " + jo.getString("Debit"));
        text(row, R.id.textamount, "Opening Rs " + jo.getString("OpeningBal"));
        text(row, R.id.textbalance, "Closing Rs " + jo.getString("ClosingBal"));
    }
}
