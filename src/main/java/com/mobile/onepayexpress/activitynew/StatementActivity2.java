/*
 * Supplies DateReportActivity with the statement URL, filled with the saved user name and user
 * type, and a bind() that turns one ledger entry into a row marked as a credit or a debit.
 */
package com.mobile.onepayexpress.activitynew;

import android.view.View;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.util.Apputils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

// "Statement": the wallet's credits and debits in the date range, each with the balance before and after it
public class StatementActivity2 extends DateReportActivity {

    @Override
    protected String title() {
        return "Statement";
    }

    @Override
    protected String url() {
        // The placeholders are filled from preferences on every url() call, each value
        // URL-encoded, so a change of user is picked up without restarting the screen.
        return Apputils.STATEMENT_Url2
                .replaceAll("<usrnm>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERNAME)))
                .replaceAll("<usrtyp>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERTYPE)));
    }

    @Override
    protected void bind(View row, JSONObject jo) throws JSONException {
        // Only an exact "CR" counts as a credit; any other value, "cr" included, is shown as
        // Debit.
        boolean credit = jo.getString("CrDr").equals("CR");
        // Date goes through the inherited date() helper, while StatementActivity shows its Date
        // field as it comes.
        text(row, R.id.textdate, date(jo.getString("Date")));
        text(row, R.id.textstatus, credit ? "Credit" : "Debit");
        text(row, R.id.textdesc, jo.getString("Description"));
        // For example, Amount 250 with CrDr "DR" shows "- Rs 250", and with "CR" it shows "+ Rs
        // 250".
        text(row, R.id.textamount, (credit ? "+ Rs " : "- Rs ") + jo.getString("Amount"));
        text(row, R.id.textbalance, "Opening-Closing : " + jo.getString("OpeningBal") + " - " + jo.getString("ClosingBal"));
    }
}
