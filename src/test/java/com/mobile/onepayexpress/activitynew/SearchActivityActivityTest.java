/*
 * Checks search by mobile number in the recharge report. Two recharges are made to fresh numbers,
 * the search for one of them must list only that recharge, and tapping the row opens the detail
 * dialog. A bill payment posted straight to the recharge URL then checks that its row shows the
 * surcharge.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.ServerTestSupport.assertPasswordNotInUrl;
import static com.mobile.onepayexpress.ServerTestSupport.waitFor;
import static com.mobile.onepayexpress.activitynew.LasttxnActivityTest.fromReportTab;
import static com.mobile.onepayexpress.activitynew.LasttxnActivityTest.newNumber;
import static com.mobile.onepayexpress.activitynew.LasttxnActivityTest.recharge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.ServerTestSupport;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.util.Apputils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityActivityTest {

    @Test
    public void searchByNumberListsOnlyItsRechargesAndShowsDetails() throws Exception {
        ServerTestSupport.loggedInAs(RuntimeEnvironment.getApplication(), LasttxnActivityTest.MOBILE, LasttxnActivityTest.PASS,
                LasttxnActivityTest.KEY);
        String number = newNumber();
        // A recharge to a different fresh number gives the search something it must leave out,
        // which is why exactly one row is expected.
        recharge(newNumber());
        recharge(number);
        SearchActivityActivity a = fromReportTab("Search Recharge");
        ((EditText) a.findViewById(R.id.edtmobile)).setText(number);
        a.findViewById(R.id.btnSubmit).performClick();
        ListView list = a.findViewById(R.id.ListViewlast);
        waitFor("the search result", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertPasswordNotInUrl("getRechargesBySearch");

        // The row view is created through the adapter, because performItemClick needs a view and
        // the list isn't laid out in this test.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Detail Info", ((TextView) details.findViewById(R.id.textViewtitle1)).getText().toString());
        String shown = ((TextView) details.findViewById(R.id.textViewmsg1)).getText().toString();
        // The dialog text must name the searched number and the 10.00 amount of the recharge.
        assertTrue(shown, shown.contains("Mobile No : " + number) && shown.contains("Amount : 10.00"));

        // a Rs 2000 water bill carries a Rs 10.00 surcharge (0.5%), which the row shows
        String bill = newNumber();
        // Posts the bill directly by filling each placeholder of the recharge URL template, with
        // type BP and amount 2000.
        CustomHttpClient.executeHttpPost(Apputils.RECHARGE_Url.replaceAll("<mob>", LasttxnActivityTest.MOBILE)
                .replaceAll("<pass>", LasttxnActivityTest.PASS).replaceAll("<rtyp>", "BP").replaceAll("<opt>", "Delhi%20Jal%20Board")
                .replaceAll("<amt>", "2000").replaceAll("<rmob>", bill).replaceAll("<cir>", "All").replaceAll("<imei>", LasttxnActivityTest.KEY));
        // The previous search also ended with one row, so the wait below also requires a new
        // adapter object to know the second search has answered.
        ListAdapter before = list.getAdapter();
        ((EditText) a.findViewById(R.id.edtmobile)).setText(bill);
        a.findViewById(R.id.btnSubmit).performClick();
        waitFor("the bill's search result", () -> list.getAdapter() != before && list.getAdapter().getCount() == 1);
        assertEquals("Surcharge 10.00", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textinsentive)).getText().toString());
    }
}
