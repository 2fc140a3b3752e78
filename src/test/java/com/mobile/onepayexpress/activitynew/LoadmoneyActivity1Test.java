/*
 * Tests the load-money screen: the gateway list and its charges, the balance, manual load
 * requests, and the UPI pay result handling. The screen exposes its list and balance view as
 * static fields, which the tests read directly; WalletTestSupport builds the logged-in screen,
 * reaches rows and waits for toasts. Transaction IDs take System.nanoTime() so that each run is
 * new on the shared server; duplicate submission is then checked on purpose by sending the same ID
 * again.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.ServerTestSupport.assertPasswordNotInUrl;
import static com.mobile.onepayexpress.activitynew.WalletTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.ServerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadmoneyActivity1Test {

    @Test
    public void listsActiveGatewaysWithChargesShowsBalanceAndRecordsALoadRequestOnce() throws Exception {
        LoadmoneyActivity1 lm = WalletTestSupport.loadMoney();
        // Exactly three active gateways are expected in the list.
        assertEquals(3, LoadmoneyActivity1.ListViewloadmny.getAdapter().getItemCount());
        View row = WalletTestSupport.row(LoadmoneyActivity1.ListViewloadmny, 2);
        assertEquals("BHIM UPI DYNAMIC QR CODE", ((TextView) row.findViewById(R.id.textgtname)).getText().toString());
        assertEquals("Surcharge : Rs. 5", ((TextView) row.findViewById(R.id.textgtcomm)).getText().toString());
        String balance = ServerTestSupport.balance("9876500003", "3333");
        // The expected value comes straight from the server for this account, and the test polls
        // because the screen loads it asynchronously.
        ServerTestSupport.waitFor("the balance", () -> LoadmoneyActivity1.txtbalancelm.getText().toString().equals(balance));

        String txn = "UTR" + System.nanoTime();
        ((EditText) lm.findViewById(R.id.edtlmtxnid)).setText(txn);
        ((EditText) lm.findViewById(R.id.edtlmamnt)).setText("100");
        lm.findViewById(R.id.btnlmsubmit).performClick();
        waitForToast("of Rs 100.00 for Transaction Id " + txn + " submitted, status PENDING");
        // Submitting the same transaction ID a second time must be refused rather than recorded
        // again.
        lm.findViewById(R.id.btnlmsubmit).performClick();
        waitForToast("Transaction Id " + txn + " is already submitted");

        lm.findViewById(R.id.btn_history).performClick();
        // The history button only records the intent; the report is built from it so it gets the
        // extras the app passes.
        Intent history = shadowOf(lm).getNextStartedActivity();
        ListView report = Robolectric.buildActivity(LoadBalanceRequestlistActivity.class, history).setup().get()
                .findViewById(R.id.ListViewlast);
        ServerTestSupport.waitFor("the request in the load balance report", () -> LasttxnActivityTest.rowWith(report, txn) != null);
    }

    @Test
    public void passwordWithDollarAmpersandBackslashAndSpaceShowsTheBalanceAndRecordsLoadRequests() throws Exception {
        // The Java literal gives the password Wal$et&4\ d, mixing characters that are special in
        // URLs and in regex replacement strings.
        ServerTestSupport.loggedInAs(RuntimeEnvironment.getApplication(), "9876500014", "Wal$et&4\\ d", WalletTestSupport.KEY);
        LoadmoneyActivity1 lm = Robolectric.buildActivity(LoadmoneyActivity1.class).setup().get();
        // The fixed value 2000.00 is this account's balance on the test server.
        ServerTestSupport.waitFor("the balance", () -> LoadmoneyActivity1.txtbalancelm.getText().toString().equals("2000.00"));
        // Called after the balance request and again after the load request, so each named call
        // has already been made when its URL is inspected.
        assertPasswordNotInUrl("BalUpdate");
        String txn = "PWD" + System.nanoTime();
        ((EditText) lm.findViewById(R.id.edtlmtxnid)).setText(txn);
        ((EditText) lm.findViewById(R.id.edtlmamnt)).setText("100");
        lm.findViewById(R.id.btnlmsubmit).performClick();
        waitForToast("of Rs 100.00 for Transaction Id " + txn + " submitted, status PENDING");
        assertPasswordNotInUrl("Load_Balance");

        ServerTestSupport.waitFor("gateway rows", () -> LoadmoneyActivity1.ListViewloadmny.getAdapter() != null);
        WalletTestSupport.row(LoadmoneyActivity1.ListViewloadmny, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_shareqrcode1).performClick();
        // The pay intent is kept so a result can be delivered later, after the manual submit in
        // the same dialog.
        Intent pay = shadowOf(lm).getNextStartedActivityForResult().intent;
        ((EditText) dialog.findViewById(R.id.edtlmtxnid)).setText(txn + "D");
        ((EditText) dialog.findViewById(R.id.edtlmamnt)).setText("50");
        dialog.findViewById(R.id.btnlmsubmit).performClick();
        waitForToast("for Transaction Id " + txn + "D submitted");
        // A SUCCESS result with a transaction ID records a second load request under that ID.
        shadowOf(lm).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("Status", "SUCCESS").putExtra("txnId", txn + "U"));
        waitForToast("for Transaction Id " + txn + "U submitted");
    }

    @Test
    public void bhimUpiRowDialogDownloadsSharesPaysAndRecordsEachUpiResultOnce() {
        LoadmoneyActivity1 lm = WalletTestSupport.loadMoney();
        WalletTestSupport.row(LoadmoneyActivity1.ListViewloadmny, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowActivity shadow = shadowOf(lm);

        // Makes the first download fail and expects the error toast; the next click below then
        // saves normally.
        WalletTestSupport.downloadFailing(dialog.findViewById(R.id.btn_downloadqr), "Download Error...!!!");
        dialog.findViewById(R.id.btn_downloadqr).performClick();
        waitForToast("Qr Code Saved...");
        dialog.findViewById(R.id.btn_shareqr).performClick();
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share chooser wraps an intent whose stream extra is the saved image file.
        assertEquals("file:///sdcard/examplepay.jpg", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM).toString());

        String txn = "DLG" + System.nanoTime();
        ((EditText) dialog.findViewById(R.id.edtlmtxnid)).setText(txn);
        ((EditText) dialog.findViewById(R.id.edtlmamnt)).setText("50");
        dialog.findViewById(R.id.btnlmsubmit).performClick();
        waitForToast("for Transaction Id " + txn + " submitted");
        assertFalse(dialog.isShowing());
        // Submitting from the dialog closes it and refreshes the balance on the same screen, so no
        // activity is started.
        assertNull("the balance is refreshed in place, no second load money screen", shadow.getNextStartedActivity());

        // the UPI app (a host program) answers the pay intent with the extras the code reads
        WalletTestSupport.row(LoadmoneyActivity1.ListViewloadmny, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_shareqrcode1).performClick();
        ShadowActivity.IntentForResult pay = shadow.getNextStartedActivityForResult();
        // Checks the start of the UPI pay URI, where the payee and the account number are
        // embedded.
        assertTrue(pay.intent.getDataString(), pay.intent.getDataString().startsWith("upi://pay?pa=demoshop@upi&pn=9876500003&mc=0000&tr=9876500003"));
        shadow.receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("Status", "FAILURE").putExtra("txnId", "X"));
        // A FAILURE status is reported as a failed payment even though it carries a txnId.
        waitForToast("Payment Failed");
        shadow.receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("Status", "SUCCESS"));
        // SUCCESS without a txnId is refused, and the screen stays open.
        waitForToast("Invalid Transaction Id");
        assertFalse(lm.isFinishing());
        String upiTxn = "UPI" + System.nanoTime();
        // A full SUCCESS result carries the txnId both as an extra and inside the response string.
        Intent result = new Intent().putExtra("Status", "SUCCESS").putExtra("txnId", upiTxn).putExtra("response", "txnId=" + upiTxn);
        shadow.receiveResult(pay.intent, Activity.RESULT_OK, result);
        waitForToast("for Transaction Id " + upiTxn + " submitted, status PENDING");
        // A recorded UPI payment closes the screen and returns to the home screen.
        assertTrue(lm.isFinishing());
        assertEquals(NewHomeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        LoadmoneyActivity1 again = Robolectric.buildActivity(LoadmoneyActivity1.class).setup().get();
        // The same result sent to a new screen is refused as a duplicate, and that screen stays
        // open.
        shadowOf(again).receiveResult(pay.intent, Activity.RESULT_OK, result);
        waitForToast("Transaction Id " + upiTxn + " is already submitted");
        assertFalse(again.isFinishing());
    }
}
