/*
 * Opens the UPI ATM screen from the dashboard tile at position 3 and walks through its flows.
 * First it submits a load request with a typed transaction id and amount, then it downloads the QR
 * code. It then feeds the started payment activity two results: one without a transaction id and
 * one with. After each server reply, the screen reloads the balance, which must match what the
 * server reports for the account. At the end the screen must start the dashboard.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.activitynew.WalletTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.ServerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NewUPIATMActivityTest {

    @Test
    public void upiAtmTileRecordsALoadRequestAndAUpiPaymentThenShowsTheBalance() throws Exception {
        NewHomeActivity home = WalletTestSupport.dashboard();
        WalletTestSupport.tile(home, 3).performClick();
        NewUPIATMActivity atm = WalletTestSupport.started(home, NewUPIATMActivity.class);
        TextView balance = atm.findViewById(R.id.txtbalancelm);
        // The expected balance is read once, because every request here ends PENDING and the shown
        // balance must stay equal to it.
        String expected = ServerTestSupport.balance("9876500003", "3333");

        String txn = "ATM" + System.nanoTime();
        ((EditText) atm.findViewById(R.id.edtlmtxnid)).setText(txn);
        ((EditText) atm.findViewById(R.id.edtlmamnt)).setText("300");
        atm.findViewById(R.id.btnlmsubmit).performClick();
        waitForToast("of Rs 300.00 for Transaction Id " + txn + " submitted, status PENDING");
        ServerTestSupport.waitFor("the balance", () -> balance.getText().toString().equals(expected));

        WalletTestSupport.downloadFailing(atm.findViewById(R.id.btn_downloadqr), "Sorry!! Error to connect.");
        atm.findViewById(R.id.btn_downloadqr).performClick();
        waitForToast("Qr Code Saved...");

        // Clearing the text lets the following wait prove the balance was reloaded, not left over
        // from before.
        balance.setText("");
        atm.findViewById(R.id.btn_shareqrcode1).performClick();
        // The share button starts the payment activity for a result, with ACTION_VIEW as its
        // action.
        ShadowActivity.IntentForResult pay = shadowOf(atm).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, pay.intent.getAction());
        // A success status without txnId is refused, and the screen still reloads the balance
        // afterwards.
        shadowOf(atm).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("Status", "Success"));
        waitForToast("Invalid Transaction Id");
        ServerTestSupport.waitFor("the balance after the refusal", () -> balance.getText().toString().equals(expected));
        balance.setText("");
        String upiTxn = "ATMUPI" + System.nanoTime();
        // The same request intent is answered again, this time carrying a unique txnId.
        shadowOf(atm).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("Status", "Success").putExtra("txnId", upiTxn));
        waitForToast("for Transaction Id " + upiTxn + " submitted, status PENDING");
        ServerTestSupport.waitFor("the balance after the payment", () -> balance.getText().toString().equals(expected));
        assertEquals(NewHomeActivity.class.getName(), shadowOf(atm).getNextStartedActivity().getComponent().getClassName());
    }
}
