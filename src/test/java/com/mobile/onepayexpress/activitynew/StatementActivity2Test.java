/*
 * Tests the two statement screens opened from the report tab, logged in before each test with
 * LasttxnActivityTest's account. The statement must list a fresh recharge as a 10.00 debit, and
 * its newest row must end at the current balance. The daily statement must head with today's date
 * and closing balance, and must handle a missing end date and an empty past range.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.ServerTestSupport.waitFor;
import static com.mobile.onepayexpress.activitynew.LasttxnActivityTest.balance;
import static com.mobile.onepayexpress.activitynew.LasttxnActivityTest.fromReportTab;
import static com.mobile.onepayexpress.activitynew.LasttxnActivityTest.newNumber;
import static com.mobile.onepayexpress.activitynew.LasttxnActivityTest.recharge;
import static com.mobile.onepayexpress.activitynew.LasttxnActivityTest.rowWith;
import static com.mobile.onepayexpress.activitynew.LasttxnActivityTest.search;
import static com.mobile.onepayexpress.activitynew.LasttxnActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.ServerTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class StatementActivity2Test {

    @Before
    public void login() {
        ServerTestSupport.loggedInAs(RuntimeEnvironment.getApplication(), LasttxnActivityTest.MOBILE, LasttxnActivityTest.PASS,
                LasttxnActivityTest.KEY);
    }

    @Test
    public void statementListsTheRechargeDebitAndEndsAtTheBalance() throws Exception {
        String number = newNumber();
        recharge(number);
        // Read after the recharge, so it already includes the debit that the newest row ends at.
        String balance = balance();
        StatementActivity2 a = fromReportTab("Statement");
        ListView list = a.findViewById(R.id.ListViewlast);
        // LocalDate.toString gives the ISO form, e.g. 2020-01-01, the same form the searches below
        // type.
        String today = LocalDate.now().toString();
        search(a, today, today);
        waitFor("the recharge in the statement", () -> rowWith(list, number) != null);
        View debit = rowWith(list, number);
        assertEquals("Debit", text(debit, R.id.textstatus));
        assertEquals("- Rs 10.00", text(debit, R.id.textamount));
        // Row 0 is the newest entry, so its running balance must equal the balance read after the
        // recharge.
        String newest = text(list.getAdapter().getView(0, null, list), R.id.textbalance);
        assertTrue(newest, newest.endsWith(" - " + balance));
    }

    @Test
    public void dailyStatementTotalsTodayAndEndsAtTheBalance() throws Exception {
        recharge(newNumber());
        String balance = balance();
        StatementActivity a = fromReportTab("Daily Statement");
        ListView list = a.findViewById(R.id.ListViewlast);
        waitFor("the daily statement", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View today = list.getAdapter().getView(0, null, list);
        assertEquals(LocalDate.now().toString(), text(today, R.id.textdate));
        assertEquals("Closing Rs " + balance, text(today, R.id.textbalance));

        // An empty end date is refused locally, so the toast is checked at once without waiting.
        search(a, "2020-01-01", "");
        assertEquals("Select Proper Date.", ShadowToast.getTextOfLatestToast());
        search(a, "2020-01-01", "2020-01-31");
        // An old range returns no rows: the toast is awaited and the list's adapter is left with a
        // count of 0.
        waitFor("an empty past range", () -> "No Data Available..!!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());
    }
}
