/*
 * Tests the two commission reports reached from the Report tab, logged in as a distributor
 * account. It makes recharges directly through the recharge URL, reopens the report and compares
 * what it shows before and after. It also checks that date ranges filter the rows and that the
 * report call's URL carries no password. Rows are read as "service | commission | surcharge"
 * strings, which the amount reader splits again.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.ServerTestSupport.assertPasswordNotInUrl;
import static com.mobile.onepayexpress.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.ServerTestSupport;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommissionActivityTest {

    /** Logs in as the commission account (a Distributor) and taps the Report tab's row with this label. */
    static <T extends Activity> T openFromReportTab(String label, Class<T> screen) {
        Context context = RuntimeEnvironment.getApplication();
        ServerTestSupport.loggedInAs(context, "9876500007", "7777", "356938035643809");
        // The user type is saved before the home screen is built, so the screen has it from
        // creation.
        PrefManager.savePref(context, PrefManager.PREF_USERTYPE, "Distributor");
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.nav_Report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = home.findViewById(R.id.rechargeRecyclerView);
        // A RecyclerView creates views only for rows that fit. Measuring and laying it out at 1080
        // by 6000 px makes every Report row a child before the loop searches for the label.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 6000);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals(label)) {
                row.findViewById(R.id.line).performClick();
            }
        }
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Waits for the list the screen fills after its call, and reads its rows as they show. */
    static List<String> shownRows(Activity screen, ListAdapter before) {
        ListView list = screen.findViewById(R.id.ListViewlast);
        // Waits for an adapter that differs from the one passed in. Passing null accepts the first
        // list, while submit passes the current one, so the screen must set a new adapter for each
        // reply or this times out.
        waitFor("the list from the server", () -> list.getAdapter() != null && list.getAdapter() != before);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.textsrnm)).getText() + " | " + ((TextView) row.findViewById(R.id.textcomm)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.textsurchg)).getText());
        }
        return rows;
    }

    private static String submit(Activity screen, String from, String to) {
        ListAdapter before = ((ListView) screen.findViewById(R.id.ListViewlast)).getAdapter();
        ((EditText) screen.findViewById(R.id.edtStartDT)).setText(from);
        ((EditText) screen.findViewById(R.id.edtEndDT)).setText(to);
        screen.findViewById(R.id.btnSubmit).performClick();
        return String.join("\n", shownRows(screen, before));
    }

    private static void recharge(String type, String operator, String amount, String number) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Spaces in the operator become %20, so a two-word name goes in as First%20Second. The
        // AuthKey is the id that getIMEI keeps.
        String reply = CustomHttpClient.executeHttpPost(Apputils.RECHARGE_Url.replaceAll("<mob>", "9876500007").replaceAll("<pass>", "7777")
                .replaceAll("<rtyp>", type).replaceAll("<opt>", operator.replace(" ", "%20")).replaceAll("<amt>", amount)
                .replaceAll("<rmob>", number).replaceAll("<cir>", "All").replaceAll("<imei>", AppUtilsCommon.getIMEI(context)));
        assertTrue(reply, reply.contains("\"Status\":\"True\""));
    }

    /** The amount a row shows as "Rs x" in column 1 (commission) or 2 (surcharge); 0 when the service isn't listed. */
    private static BigDecimal shown(List<String> rows, String service, int column) {
        for (String row : rows) {
            String[] cells = row.split(" \\| ");
            // Splits on the escaped " | " separator and strips "Rs "; a row "X | Rs 10.00 | Rs
            // 0.00" gives 10.00 for column 1. A missing service gives zero, so a service first
            // listed after the recharges is measured from nothing.
            if (cells[0].equals(service)) return new BigDecimal(cells[column].replace("Rs ", ""));
        }
        return BigDecimal.ZERO;
    }

    @Test
    public void showsTheCommissionOfRechargesPerServiceWithinTheDates() throws Exception {
        CommissionActivity screen = openFromReportTab("Refferal Commission", CommissionActivity.class);
        List<String> before = shownRows(screen, null);

        recharge("RR", "Airtel", "150", "9810012345");        // Airtel slab 100-100000 gives 3%
        recharge("BP", "Delhi Jal Board", "200", "40012345"); // 0.5% surcharge, no commission
        // A fresh screen is opened because the first one loaded its rows before the recharges.
        screen = openFromReportTab("Refferal Commission", CommissionActivity.class);
        List<String> after = shownRows(screen, null);
        // 150 at 3% adds 4.50 to commission, and 200 at 0.5% adds 1.00 to surcharge.
        // BigDecimal.equals also compares scale, so 4.50 matches only if the shown values keep two
        // decimals.
        assertEquals(new BigDecimal("4.50"), shown(after, "Airtel", 1).subtract(shown(before, "Airtel", 1)));
        assertEquals(new BigDecimal("1.00"), shown(after, "Delhi Jal Board", 2).subtract(shown(before, "Delhi Jal Board", 2)));

        String today = LocalDate.now().toString(), yesterday = LocalDate.now().minusDays(1).toString();
        // A range covering only today must give exactly the rows shown on open, and a range ending
        // yesterday must list neither service recharged above.
        assertEquals(String.join("\n", after), submit(screen, today, today));
        String earlier = submit(screen, "2020-01-01", yesterday);
        assertFalse(earlier, earlier.contains("Airtel") || earlier.contains("Delhi Jal Board"));
        assertPasswordNotInUrl("Service_Wise_Earnings");
    }

    @Test
    public void myCommissionListsTheSameServicesOnOpenAndOnSubmit() {
        MyCommissionActivity screen = openFromReportTab("My Commission", MyCommissionActivity.class);
        String onOpen = String.join("\n", shownRows(screen, null));
        assertTrue(onOpen, onOpen.contains("Airtel | 2.50 | 0.00") && onOpen.contains("Delhi Jal Board | 0.00 | 0.50"));
        // Submitting this range must return exactly the rows shown on open, including the seeded
        // rows checked above.
        assertEquals(onOpen, submit(screen, "2025-01-01", "2025-01-31"));
    }
}
