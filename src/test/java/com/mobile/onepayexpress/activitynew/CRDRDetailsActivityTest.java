/*
 * Opens the send-balance report for the account shared with LasttxnActivityTest, using its
 * helpers. Checks that the report lists only transfers, with incoming ones marked plus and
 * outgoing ones minus.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.ServerTestSupport.waitFor;
import static com.mobile.onepayexpress.activitynew.LasttxnActivityTest.fromReportTab;
import static com.mobile.onepayexpress.activitynew.LasttxnActivityTest.rowWith;
import static com.mobile.onepayexpress.activitynew.LasttxnActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.ServerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CRDRDetailsActivityTest {

    // seed.txt: 9876505002 sent the report account Rs 250 and got Rs 100 back
    @Test
    public void listsOnlyMoneySentAndReceived() throws Exception {
        ServerTestSupport.loggedInAs(RuntimeEnvironment.getApplication(), LasttxnActivityTest.MOBILE, LasttxnActivityTest.PASS,
                LasttxnActivityTest.KEY);
        CRDRDetailsActivity a = fromReportTab("Send Balance Report");
        ListView list = a.findViewById(R.id.ListViewlast);
        // Waits until rowWith finds a transfer row, which shows that the server's reply has filled
        // the list.
        waitFor("the transfers", () -> rowWith(list, "Transfer") != null);
        assertEquals("+ Rs 250.00", text(rowWith(list, "Transfer from 9876505002"), R.id.textamount));
        assertEquals("- Rs 100.00", text(rowWith(list, "Transfer to 9876505002"), R.id.textamount));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every row's description must begin with the 8 letters of "Transfer". A description
            // shorter than that throws here instead of failing the assert.
            assertEquals("Transfer", text(list.getAdapter().getView(i, null, list), R.id.textdesc).substring(0, 8));
        }
    }
}
