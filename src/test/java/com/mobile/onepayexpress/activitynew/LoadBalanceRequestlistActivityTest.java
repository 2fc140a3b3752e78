/*
 * Checks the load-balance report for the report account against two requests seeded on the test
 * server: both are listed by default, a date search keeps only the one in range, and the row's
 * check button shows its current status. Navigation and row lookup reuse the helpers of
 * LasttxnActivityTest.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.ServerTestSupport.waitFor;
import static com.mobile.onepayexpress.activitynew.LasttxnActivityTest.fromReportTab;
import static com.mobile.onepayexpress.activitynew.LasttxnActivityTest.rowWith;
import static com.mobile.onepayexpress.activitynew.LasttxnActivityTest.search;
import static com.mobile.onepayexpress.activitynew.LasttxnActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.ServerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadBalanceRequestlistActivityTest {

    // seed.txt: UPI500200001 (Rs 500, PENDING, made at start) and PTM100020002 (Rs 1000, SUCCESS, 2024-03-10)
    @Test
    public void listsLoadRequestsOfTheRangeAndChecksTheirStatus() throws Exception {
        ServerTestSupport.loggedInAs(RuntimeEnvironment.getApplication(), LasttxnActivityTest.MOBILE, LasttxnActivityTest.PASS,
                LasttxnActivityTest.KEY);
        LoadBalanceRequestlistActivity a = fromReportTab("Load Balance Report");
        ListView list = a.findViewById(R.id.ListViewlast);
        // The list fills asynchronously, so the test waits until both seeded transaction IDs are
        // shown.
        waitFor("the load requests", () -> rowWith(list, "UPI500200001") != null && rowWith(list, "PTM100020002") != null);
        assertEquals("PENDING", text(rowWith(list, "UPI500200001"), R.id.textstatus));

        // March 2024 holds only the SUCCESS request; the PENDING one was made at seed time, so it
        // falls outside.
        search(a, "2024-03-01", "2024-03-31");
        // Exactly one row is expected once the range is applied.
        waitFor("the March 2024 range", () -> list.getAdapter().getCount() == 1);
        View row = rowWith(list, "PTM100020002");
        // Amounts are shown with two decimals, so the seeded 1000 appears as "Rs 1000.00".
        assertEquals("Rs 1000.00", text(row, R.id.textamount));
        row.findViewById(R.id.btncheck).performClick();
        // The status comes back from a fresh server request, so the test polls for the exact
        // toast.
        waitFor("the status check", () -> "Load request PTM100020002 of Rs 1000.00 is SUCCESS".equals(ShadowToast.getTextOfLatestToast()));
    }
}
