/*
 * Tests the prepaid recharge screen opened from the dashboard tile at position 0, for the account
 * in RechargeTestSupport. It covers picking a contact, whose operator is then looked up, and
 * choosing an offer price. It then confirms the recharge, checks the balance debit and the history
 * row, and checks that no call carried the password in its URL. Other tests call the recharge URL
 * directly with too large an amount, browse plans by circle through a spinner dialog, and check
 * which operator a typed number resolves to.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.ServerTestSupport.assertPasswordNotInUrl;
import static com.mobile.onepayexpress.ServerTestSupport.waitFor;
import static com.mobile.onepayexpress.activitynew.RechargeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.util.Apputils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class PrepaidActivityTest {

    /**
     * Reads the operator label, which shows "Select Operator" until one is chosen.
     */
    private static String operatorOf(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_operator)).getText().toString();
    }

    @Test
    public void rechargeOfAPickedContactLowersTheBalanceAndShowsInHistory() throws Exception {
        Contacts.install();
        Intent open = fromTile(0);
        PrepaidActivity screen = start(PrepaidActivity.class, open);
        BigDecimal before = balance();

        screen.findViewById(R.id.iv_phone_book).performClick();
        ListView contacts = ShadowDialog.getLatestDialog().findViewById(R.id.ListView01);
        // Row 1 is "+91 98765-12345", which arrives as 9876512345 with the country code and
        // punctuation removed.
        contacts.performItemClick(contacts.getAdapter().getView(1, null, contacts), 1, 1); // sorted: Asha, Ravi Shop
        assertEquals("9876512345", ((EditText) screen.findViewById(R.id.et_number)).getText().toString());
        // The operator is filled in only after an asynchronous lookup of the number.
        waitFor("the operator of the number", () -> operatorOf(screen).equals("Airtel"));

        screen.findViewById(R.id.tv_roffer_plan).performClick();
        Dialog offers = dialogWith(R.id.ListViewoff);
        assertTrue(text(offers).contains("9876512345 - Airtel"));
        ListView list = offers.findViewById(R.id.ListViewoff);
        // Clicking the first offer's price copies that price into the amount field.
        list.getAdapter().getView(0, null, list).findViewById(R.id.textrs).performClick();
        assertEquals("19", ((EditText) screen.findViewById(R.id.et_amount)).getText().toString());

        screen.findViewById(R.id.bt_recharge).performClick();
        String reply = confirmAndReply();
        assertTrue(reply, reply.contains("Recharge Successful: Airtel 9876512345 Rs 19.00"));
        assertPasswordNotInUrl("MakeRecharge");
        assertEquals(new BigDecimal("18.62"), before.subtract(balance())); // 19 less the 2% slab commission

        PrepaidActivity again = start(PrepaidActivity.class, open);
        RecyclerView history = again.findViewById(R.id.recyclerView);
        waitFor("the history", () -> history.getAdapter() != null);
        assertPasswordNotInUrl("Last5");
        ((EditText) again.findViewById(R.id.et_number)).setText("9414012345");
        waitFor("the operator of the number", () -> operatorOf(again).equals("BSNL"));
        again.findViewById(R.id.historyViewTab).performClick();
        // Layout is needed so that the holder at position 0 exists and the views have real widths.
        View row = laidOut(history).findViewHolderForAdapterPosition(0).itemView;
        assertTrue(text(row), text(row).contains("9876512345") && text(row).contains("Rs. 19.00") && text(row).contains("Success"));
        TextView number = row.findViewById(R.id.mobile), amount = row.findViewById(R.id.amount);
        // These checks use measured widths: the number must not collapse to zero, and the amount's
        // text must fit inside its view.
        assertTrue("the number is shown", number.getWidth() > 0);
        assertTrue("the whole amount is shown", amount.getPaint().measureText("Rs. 19.00") <= amount.getWidth());
    }

    @Test
    public void rechargeBeyondTheBalanceIsRefusedAndDebitsNothing() throws Exception {
        BigDecimal before = balance();
        // Calls the recharge URL directly, bypassing the screen's checks. replace inserts text
        // literally and the password is URL-encoded, so its $, &, backslash and space reach the
        // server intact.
        String reply = CustomHttpClient.executeHttpPost(Apputils.RECHARGE_Url.replace("<mob>", MOBILE)
                .replace("<pass>", URLEncoder.encode(PASSWORD, "UTF-8")).replace("<rtyp>", "RR").replace("<opt>", "Airtel")
                .replace("<amt>", before.add(BigDecimal.ONE).toPlainString()).replace("<rmob>", "9876512345")
                .replace("<cir>", "All").replace("<imei>", KEY));
        JSONObject answer = new JSONObject(reply);
        assertEquals("False", answer.getString("Status"));
        assertTrue(answer.getString("Message").startsWith("Insufficient Balance"));
        assertEquals(before, balance());
    }

    @Test
    public void plansAreThoseOfTheChosenOperatorInTheChosenCircle() {
        PrepaidActivity screen = start(PrepaidActivity.class, fromTile(0));
        screen.findViewById(R.id.rl_oprator).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        ProviderActivity provider = start(ProviderActivity.class, pick);
        tapProvider(provider, "Telenor");
        // As on the postpaid screen, the provider result comes back with RESULT_CANCELED.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, shadowOf(provider).getResultIntent());
        assertEquals("Telenor", operatorOf(screen));

        Dialog plans = browse(screen, 35); // "Uttar Pradesh" = UP East
        ListView list = plans.findViewById(R.id.lazyList1);
        // Exactly one plan exists for this operator in this circle.
        assertEquals(1, list.getAdapter().getCount());
        TextView price = list.getAdapter().getView(0, null, list).findViewById(R.id.textrs);
        assertEquals("149", price.getText().toString());
        price.performClick();
        assertEquals("149", ((EditText) screen.findViewById(R.id.et_amount)).getText().toString());

        assertNull(browse(screen, 8).findViewById(R.id.lazyList1)); // Delhi: no Telenor plans, no list
    }

    /** Browse Plans for the circle at this spinner position; returns the latest dialog once the call is done. */
    private static Dialog browse(PrepaidActivity screen, int circle) {
        // Browse Plans opens a circle dialog. Submitting it shows a progress dialog while plans
        // load, and whatever dialog is latest once that closes is returned.
        screen.findViewById(R.id.tv_browse_plan).performClick();
        Dialog circles = ShadowDialog.getLatestDialog();
        ((Spinner) circles.findViewById(R.id.rechspinoperator)).setSelection(circle);
        circles.findViewById(R.id.bt_submit).performClick();
        // The dialog shown right after submit is the progress dialog to wait on.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("the plans", () -> !progress.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void typedNumberPicksTheOperatorOfItsLongestSeries() {
        PrepaidActivity screen = start(PrepaidActivity.class, fromTile(0));
        EditText number = screen.findViewById(R.id.et_number);
        number.setText("9123456789"); // a series the lookup doesn't know: no operator is chosen for it
        // Typing a number starts a lookup that shows a dialog until it finishes.
        Dialog lookup = ShadowDialog.getLatestDialog();
        waitFor("the lookup", () -> !lookup.isShowing());
        assertEquals("Select Operator", operatorOf(screen));
        // This number begins with both a five-digit and a six-digit known series, and the longer
        // series must decide the operator.
        number.setText("9876501234");
        waitFor("Vodafone for 987650 rather than Airtel for 98765", () -> operatorOf(screen).equals("Vodafone"));
    }
}
