/*
 * Places shop orders through OfferActivity for a logged-in account and checks them against server
 * balances and the order list. The order helper picks an item row by its text, fills the quantity
 * dialog, submits it and returns the text of the KAlertDialog that carries the result. One test
 * checks the debit and the order-list row, and the other checks that an order costing more than
 * the balance is refused with no debit.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.ServerTestSupport.loggedInAs;
import static com.mobile.onepayexpress.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kinda.alert.KAlertDialog;
import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.ServerTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class OfferActivityTest {

    @Before
    public void logIn() {
        // Every test starts logged in as the same account, so both balance reads refer to it.
        loggedInAs(RuntimeEnvironment.getApplication(), "9876500005", "5555", "356938035643809");
    }

    /**
     * BigDecimal keeps exact amounts. Its equals also compares scale, so 100.00 and 100.0 would
     * not match.
     */
    static BigDecimal balance() throws Exception {
        return new BigDecimal(ServerTestSupport.balance("9876500005", "5555"));
    }

    /** All text shown in a view tree, one string. */
    static String texts(View v) {
        // A TextView returns only its own text. Other views recurse into their children, and
        // visibility is not checked, unlike RechargeTestSupport.text.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** Orders through the shopping screen as the dashboard's Shopping tile opens it; returns the result dialog's text. */
    private String order(String itemName, String qty, String remark) {
        OfferActivity offer = Robolectric.buildActivity(OfferActivity.class).setup().get();
        ListView list = offer.findViewById(R.id.ListViewlast);
        waitFor("item list", () -> list.getAdapter() != null);
        ListAdapter items = list.getAdapter();
        int row = -1;
        // The last row whose text contains the name wins. If no row matches, row stays -1 and the
        // getView call that follows fails.
        for (int i = 0; i < items.getCount(); i++) if (texts(items.getView(i, null, list)).contains(itemName)) row = i;
        list.performItemClick(items.getView(row, null, list), row, row);
        // The dialog opened by the item click is the order form with quantity, mobile and remark
        // fields.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtQty)).setText(qty);
        ((EditText) dialog.findViewById(R.id.edtMobile)).setText("9000012345");
        ((EditText) dialog.findViewById(R.id.edtRemark)).setText(remark);
        dialog.findViewById(R.id.btnsmssend).performClick();
        // The result dialog appears only after the server answers, so the test waits until the
        // latest dialog is a KAlertDialog.
        waitFor("order result", () -> ShadowDialog.getLatestDialog() instanceof KAlertDialog);
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void orderLowersBalanceAndAppearsInOrderList() throws Exception {
        BigDecimal before = balance();
        String remark = "gift " + System.nanoTime();
        assertTrue(order("Tempered Glass", "2", remark).contains("Order placed: 2 x Tempered Glass"));
        // Two of the item cost 198.00 in total, so the balance must fall by exactly that.
        assertEquals(before.subtract(new BigDecimal("198.00")), balance());

        MyOrderListActivity orders = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.ListViewlast);
        waitFor("order list", () -> list.getAdapter() != null);
        String shown = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) shown += texts(list.getAdapter().getView(i, null, list));
        // Each row's lines are joined with newlines, so this string spans the item, the mobile
        // number with the remark, and the amount.
        assertTrue(shown, shown.contains("Tempered Glass x 2\n9000012345  " + remark + "\nRs 198.00"));
    }

    @Test
    public void orderBeyondBalanceIsRefusedAndDebitsNothing() throws Exception {
        BigDecimal before = balance();
        // The quantity is one more than the number of 999 units the balance covers, so quantity
        // times 999 is more than the balance. For example, 2500.00 divides to 2, giving a quantity
        // of 3.
        String qty = String.valueOf(before.divideToIntegralValue(new BigDecimal("999")).intValue() + 1);
        assertTrue(order("Power Bank", qty, "too many").contains("Insufficient Balance"));
        assertEquals(before, balance());
    }
}
