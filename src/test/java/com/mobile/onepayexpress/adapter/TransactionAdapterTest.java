/*
 * Tests TransactionAdapter's history rows, both on the prepaid screen and in isolation. historyRow
 * opens the prepaid screen after a recharge and binds fresh holders until it finds the row for the
 * number. It leaves the screen in the prepaid field so tests can read the intents it starts. The
 * tests follow the share icon through the slip screen to the image it shares, and file a complaint
 * from a row. They also file a complaint for an account whose password holds special characters,
 * and check that a reused holder hides the complaint button on non-success rows.
 */
package com.mobile.onepayexpress.adapter;

import static com.mobile.onepayexpress.ServerTestSupport.waitFor;
import static com.mobile.onepayexpress.activitynew.LasttxnActivityTest.KEY;
import static com.mobile.onepayexpress.activitynew.LasttxnActivityTest.MOBILE;
import static com.mobile.onepayexpress.activitynew.LasttxnActivityTest.PASS;
import static com.mobile.onepayexpress.activitynew.LasttxnActivityTest.newNumber;
import static com.mobile.onepayexpress.activitynew.LasttxnActivityTest.recharge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.ServerTestSupport;
import com.mobile.onepayexpress.activitynew.PrepaidActivity;
import com.mobile.onepayexpress.activitynew.SlipActivityRechargeReport;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.model.ModelLastTxn;
import com.mobile.onepayexpress.util.Apputils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TransactionAdapterTest {

    /**
     * Set by historyRow and read by tests afterwards, so historyRow must run first.
     */
    private PrepaidActivity prepaid;
    private RecyclerView history;

    @Before
    public void login() {
        ServerTestSupport.loggedInAs(RuntimeEnvironment.getApplication(), MOBILE, PASS, KEY);
    }

    /** The prepaid screen's history row of the number, bound as the RecyclerView binds it. */
    private TransactionAdapter.CreditHolder historyRow(String number) {
        prepaid = Robolectric.buildActivity(PrepaidActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrepaidActivity.class).putExtra("flag", "prepaid")).setup().get();
        history = prepaid.findViewById(R.id.recyclerView);
        // The history is fetched from the server, so the adapter is awaited before any row is
        // read.
        waitFor("the recharge history", () -> history.getAdapter() != null && history.getAdapter().getItemCount() > 0);
        TransactionAdapter adapter = (TransactionAdapter) history.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets its own fresh holder, created and bound as the RecyclerView
            // would, so no layout pass is needed. The view-type argument is 0 for every row.
            TransactionAdapter.CreditHolder holder = adapter.onCreateViewHolder(history, 0);
            adapter.onBindViewHolder(holder, i);
            if (holder.mobile.getText().toString().equals(number)) return holder;
        }
        // Reached only when no bound row shows the number's text.
        throw new AssertionError("no history row for " + number);
    }

    @Test
    public void shareIconOpensTheSlipWhichSharesItsImage() throws Exception {
        // recharge returns the live ID that the slip must show.
        String number = newNumber(), liveId = recharge(number);
        historyRow(number).Share.performClick();
        Intent slipIntent = shadowOf(prepaid).getNextStartedActivity();
        SlipActivityRechargeReport slip = Robolectric.buildActivity(SlipActivityRechargeReport.class, slipIntent).setup().get();
        String shown = ((TextView) slip.findViewById(R.id.textslip)).getText().toString();
        for (String line : new String[]{"Operator : AIRTEL (Prepaid)", "Mobile No : " + number, "Amount : Rs 10.00",
                "Status : SUCCESS", "Live ID : " + liveId}) {
            assertTrue(shown, shown.contains(line));
        }

        slip.findViewById(R.id.btnshare).performClick();
        // The share tap starts a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent send = shadowOf(slip).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        File file = new File(image.getPath());
        // The slip intent's imageurl extra names the saved image file. That name must be digits
        // followed by .png, and the file must be non-empty.
        assertEquals(slipIntent.getStringExtra("imageurl"), file.getName());
        assertTrue(file.getName().matches("\\d+\\.png") && file.length() > 0);
    }

    @Test
    public void complaintFromHistoryRowIsRegistered() throws Exception {
        String number = newNumber();
        recharge(number);
        historyRow(number).despute.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.textViewmsg1)).setText("Recharge not received");
        dialog.findViewById(R.id.btnsmssend).performClick();
        waitFor("the complaint registered", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Complaint registered"));
    }

    @Test
    public void complaintIsRegisteredWhenThePasswordHoldsDollarAmpersandBackslashAndSpace() throws Exception {
        String mobile = "9876500013", pass = "Rep$rt&3\\ c";
        ServerTestSupport.loggedInAs(RuntimeEnvironment.getApplication(), mobile, pass, KEY);
        // The password is URL-encoded so $, &, the backslash and the space survive in the query.
        // replace is used rather than replaceAll so every substitution is taken literally.
        String reply = CustomHttpClient.executeHttpPost(Apputils.RECHARGE_Url.replace("<mob>", mobile).replace("<pass>", URLEncoder.encode(pass))
                .replace("<rtyp>", "RR").replace("<opt>", "Airtel").replace("<amt>", "10").replace("<rmob>", newNumber())
                .replace("<cir>", "Delhi").replace("<imei>", KEY));
        ModelLastTxn row = new ModelLastTxn();
        // Keeps only the digits after "Txn Id TXN" in the reply as the row id; a reply without
        // that text is left whole.
        row.setId(reply.replaceAll(".*Txn Id TXN(\\d+).*", "$1"));
        row.setStatus("SUCCESS");
        // Hand-built rows get a date in this /Date(...)/ form before being bound.
        row.setRechargeDate("/Date(1700000000000)/");
        // A bare Activity hosts the adapter, so the complaint path runs without the prepaid screen
        // or its history fetch.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TransactionAdapter adapter = new TransactionAdapter(host, Arrays.asList(row));
        TransactionAdapter.CreditHolder holder = adapter.onCreateViewHolder(new RecyclerView(host), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.despute.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.textViewmsg1)).setText("Recharge not received");
        dialog.findViewById(R.id.btnsmssend).performClick();
        waitFor("the complaint registered", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Complaint registered"));
    }

    @Test
    public void complaintButtonOnlyOnSuccessRowsWhenRowsAreReused() {
        ModelLastTxn success = new ModelLastTxn(), pending = new ModelLastTxn();
        success.setStatus("SUCCESS");
        pending.setStatus("PENDING");
        success.setRechargeDate("/Date(1700000000000)/");
        pending.setRechargeDate("/Date(1700000000000)/");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TransactionAdapter adapter = new TransactionAdapter(host, Arrays.asList(success, pending));
        TransactionAdapter.CreditHolder holder = adapter.onCreateViewHolder(new RecyclerView(host), 0);
        // One holder is bound to the success row and then rebound to the pending row, so a button
        // left visible from the earlier bind would fail the test.
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.despute.getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.despute.getVisibility());
    }
}
