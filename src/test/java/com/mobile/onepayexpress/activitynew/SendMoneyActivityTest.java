/*
 * Tests the send-balance screen, opened from the dashboard as the wallet account. One transfer
 * moves 25.50 to a second retailer and is checked both on screen and on the server. Three refused
 * sends (more than the balance, an unknown number, zero) must then leave both balances unchanged.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.ServerTestSupport.balance;
import static com.mobile.onepayexpress.activitynew.WalletTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.ServerTestSupport;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendMoneyActivityTest {

    /**
     * Fills in the receiver and the amount and submits; the caller reads the outcome from the
     * toast.
     */
    private static void send(SendMoneyActivity screen, String mobile, String amount) {
        ((EditText) screen.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) screen.findViewById(R.id.edtlmamnt)).setText(amount);
        screen.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void sendButtonMovesMoneyToAnotherRetailerAndRefusesWhatTheServerMustRefuse() throws Exception {
        NewHomeActivity home = WalletTestSupport.dashboard();
        home.findViewById(R.id.line_sendbalance).performClick();
        SendMoneyActivity screen = WalletTestSupport.started(home, SendMoneyActivity.class);
        TextView shown = screen.findViewById(R.id.txtbalancelm);
        BigDecimal before = new BigDecimal(balance("9876500003", "3333"));
        BigDecimal receiver = new BigDecimal(balance("9876500017", "1717"));
        // The shown balance is compared with the server's value as BigDecimal.toPlainString
        // renders it, so the two strings must match exactly.
        ServerTestSupport.waitFor("the balance", () -> shown.getText().toString().equals(before.toPlainString()));

        send(screen, "9876500017", "25.50");
        waitForToast("Rs 25.50 transferred to 9876500017 (Transfer Receiver)");
        String after = before.subtract(new BigDecimal("25.50")).toPlainString();
        ServerTestSupport.waitFor("the new balance", () -> shown.getText().toString().equals(after));
        assertEquals(receiver.add(new BigDecimal("25.50")).toPlainString(), balance("9876500017", "1717"));

        // Sending the old balance must fail. For example, with 100.00 before the transfer, 74.50
        // remains, and 100.00 exceeds it.
        send(screen, "9876500017", before.toPlainString());
        waitForToast("Insufficient Balance: your balance is Rs " + after);
        send(screen, "9876599999", "10");
        waitForToast("Invalid Transfer Mobile No 9876599999");
        send(screen, "9876500017", "0");
        waitForToast("Invalid Amount");
        // Neither balance may have moved on any of the three refusals.
        assertEquals(after, balance("9876500003", "3333"));
        assertEquals(receiver.add(new BigDecimal("25.50")).toPlainString(), balance("9876500017", "1717"));
    }
}
