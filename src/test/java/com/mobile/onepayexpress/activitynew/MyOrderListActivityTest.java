/*
 * Checks that MyOrderListActivity's date search keeps an order only when its date falls in the
 * chosen range. The test first places an order with a unique remark through the app's shopping
 * URL. It then submits today, the previous 30 days and tomorrow, and reads the text of all rows
 * each time.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.ServerTestSupport.loggedInAs;
import static com.mobile.onepayexpress.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.util.Apputils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class MyOrderListActivityTest {

    /**
     * Set in the test before submit is called; submit reads its views.
     */
    private MyOrderListActivity orders;

    /** Submits the range as the date pickers would write it and returns all rows' text. */
    private String submit(LocalDate from, LocalDate to) {
        ListView list = orders.findViewById(R.id.ListViewlast);
        // The current adapter is kept so the wait below can tell when the search reply has put in
        // a new one.
        ListAdapter old = list.getAdapter();
        ((EditText) orders.findViewById(R.id.edtStartDT)).setText(from.toString());
        ((EditText) orders.findViewById(R.id.edtEndDT)).setText(to.toString());
        orders.findViewById(R.id.btnSubmit).performClick();
        // Relies on each reply setting a new adapter instance; an adapter updated in place would
        // never end this wait.
        waitFor("order list", () -> list.getAdapter() != old);
        String shown = "";
        // Joins the text of every row into one string, so a single contains check finds the remark
        // in any row.
        for (int i = 0; i < list.getAdapter().getCount(); i++) shown += OfferActivityTest.texts(list.getAdapter().getView(i, null, list));
        return shown;
    }

    @Test
    public void dateRangeExcludesOrdersOutsideIt() throws Exception {
        loggedInAs(RuntimeEnvironment.getApplication(), "9876500005", "5555", "356938035643809");
        // The nanoTime suffix makes the remark unique, so an older order cannot match.
        String remark = "range " + System.nanoTime();
        // Spaces in the remark become '+' so the URL stays valid; the placeholders are filled with
        // plain replace, not regex.
        String url = Apputils.DoShopping_Url.replace("<mob>", "9876500005").replace("<pass>", "5555").replace("<imei>", "356938035643809")
                .replace("<ItemId>", "4").replace("<Qty>", "1").replace("<Remark>", remark.replace(" ", "+")).replace("<Customer_MobileNo>", "9000012345");
        // The order must be accepted, which shows as a quoted True in the JSON reply.
        assertTrue(CustomHttpClient.executeHttpPost(url).contains("\"True\""));

        orders = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        // Waits for the first load so that submit has an old adapter to compare against.
        waitFor("order list", () -> ((ListView) orders.findViewById(R.id.ListViewlast)).getAdapter() != null);
        LocalDate today = LocalDate.now();
        assertTrue(submit(today, today).contains(remark));
        // Ends the day before today, so an order placed today must not appear.
        assertFalse(submit(today.minusDays(30), today.minusDays(1)).contains(remark));
        // An empty range is reported by this toast.
        assertEquals("No Data Available..!!!", ShadowToast.getTextOfLatestToast());
        assertFalse(submit(today.plusDays(1), today.plusDays(1)).contains(remark));
    }
}
