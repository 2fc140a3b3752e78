/*
 * Tests the recharge report and the complaint flow against the test server. They also hold helpers
 * that LoadBalanceRequestlistActivityTest and LoadmoneyActivity1Test reuse: account constants, a
 * direct recharge call, navigation through the home Report tab, and ways to find list rows by the
 * text they show. Each test first makes a fresh recharge through the app's HTTP client, then opens
 * a report screen and polls its ListView until that recharge appears. The @Before login stores
 * this account's credentials in the app.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.ServerTestSupport;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.util.Apputils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Random;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LasttxnActivityTest {

    /**
     * Credentials of the report account; other test classes log in with these same values to see
     * its data.
     */
    public static final String MOBILE = "9876500002", PASS = "2222", KEY = "356938035643809";

    @Before
    public void login() {
        ServerTestSupport.loggedInAs(RuntimeEnvironment.getApplication(), MOBILE, PASS, KEY);
    }

    /**
     * Builds a 10-digit number: "981" plus a value from 1000000 to 9999999, e.g. 9812345678, so
     * each run recharges a number not yet in the report.
     */
    public static String newNumber() {
        return "981" + (1000000 + new Random().nextInt(9000000));
    }

    /** A Rs 10 Airtel recharge of the number for the report account, through the app's MakeRecharge URL; returns its Live (operator) ID. */
    public static String recharge(String number) throws Exception {
        // Fills each placeholder of the app's recharge URL template in turn, then posts it
        // synchronously and waits for the reply.
        String reply = CustomHttpClient.executeHttpPost(Apputils.RECHARGE_Url.replaceAll("<mob>", MOBILE).replaceAll("<pass>", PASS)
                .replaceAll("<rtyp>", "RR").replaceAll("<opt>", "Airtel").replaceAll("<amt>", "10").replaceAll("<rmob>", number)
                .replaceAll("<cir>", "Delhi").replaceAll("<imei>", KEY));
        String message = new JSONObject(reply).getString("Message");
        // The operator ID is everything after the "Operator Id " marker, which is 12 characters
        // long, hence the +12.
        return message.substring(message.indexOf("Operator Id ") + 12);
    }

    public static String balance() throws Exception {
        return ServerTestSupport.balance(MOBILE, PASS);
    }

    /** Opens a report as the user does: the home screen's Report tab, then the row with this label. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T fromReportTab(String label) throws Exception {
        // Builds a real home screen and switches to the Report tab; idling the main looper lets
        // the fragment transaction run before the list is read.
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.nav_Report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = home.findViewById(R.id.rechargeRecyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        // Binds each adapter position into a fresh holder of view type 0 rather than reading
        // laid-out children, so rows off screen are found as well.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(rv, 0);
            adapter.onBindViewHolder(holder, i);
            if (label.equals(((TextView) holder.itemView.findViewById(R.id.name)).getText().toString())) {
                holder.itemView.findViewById(R.id.line).performClick();
                // Clicking a row only records the intent in Robolectric; the target class is read
                // from it and built with that same intent, so the returned screen sees the
                // report's extras.
                Intent next = shadowOf(home).getNextStartedActivity();
                return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            }
        }
        // fail throws, so the null return that follows is never reached.
        fail("no report " + label);
        return null;
    }

    /** All the text a row shows. */
    public static String textOf(View v) {
        // A TextView always contributes its text plus a newline, even when hidden; only the
        // visibility of groups is checked.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        // Children of a hidden group are skipped, so text the user cannot see does not match.
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(textOf(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The first list row that shows the text, or null. */
    public static View rowWith(ListView list, String text) {
        // A null adapter (data not loaded yet) gives no rows and so null, which lets callers poll
        // with waitFor.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a new row for each position.
            View row = list.getAdapter().getView(i, null, list);
            if (textOf(row).contains(text)) return row;
        }
        return null;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Sets the two date fields directly and submits, skipping the date pickers.
     */
    public static void search(Activity a, String from, String to) {
        ((EditText) a.findViewById(R.id.edtStartDT)).setText(from);
        ((EditText) a.findViewById(R.id.edtEndDT)).setText(to);
        a.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void rechargeShowsInReportWithLiveIdAndInDateSearch() throws Exception {
        String number = newNumber(), liveId = recharge(number);
        LasttxnActivity a = fromReportTab("Recharge Report");
        ListView list = a.findViewById(R.id.ListViewlast);
        waitFor("the recharge in the report", () -> rowWith(list, number) != null);
        assertEquals(liveId, text(rowWith(list, number), R.id.liveID));
        TimeZone zone = TimeZone.getDefault();
        // Picks the fixed offset at which the local hour is 14: at 09:xx UTC the offset is +5.
        // This lets the shown time be checked for the default zone; the regex also allows 13 in
        // case the UTC hour changed after the recharge was made.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(14 - LocalTime.now(ZoneOffset.UTC).getHour()))); // it is 14:xx there
        String shown = text(rowWith(list, number), R.id.date);
        // The previous default zone is put back right after reading the row, so later tests are
        // not affected.
        TimeZone.setDefault(zone);
        assertTrue(shown, shown.matches("\\d{4}/\\d\\d/\\d\\d 1[34]:\\d\\d:\\d\\d"));

        // The day "1-9" lacks two digits, so the search is refused with a toast before any
        // request.
        search(a, "2020-01-01", "2020-1-9");
        assertEquals("Select Proper Date.", ShadowToast.getTextOfLatestToast());
        search(a, "2020-01-01", "2020-01-31");
        // No transactions fall in January 2020, so the list must become empty.
        waitFor("an empty past range", () -> list.getAdapter().getCount() == 0);
        String today = LocalDate.now().toString();
        search(a, today, today);
        waitFor("the recharge in today's range", () -> rowWith(list, number) != null);
        assertEquals(liveId, text(rowWith(list, number), R.id.liveID));
    }

    @Test
    public void complaintFromReportRowIsRecordedOnceAndListed() throws Exception {
        String number = newNumber();
        recharge(number);
        LasttxnActivity a = Robolectric.buildActivity(LasttxnActivity.class).setup().get();
        ListView list = a.findViewById(R.id.ListViewlast);
        waitFor("the recharge in the report", () -> rowWith(list, number) != null);
        // The same complaint is sent twice: the first must register it and the second must be
        // refused as already open.
        for (String expected : new String[]{"Complaint registered", "is already open"}) {
            View despute = rowWith(list, number).findViewById(R.id.despute);
            assertEquals(View.VISIBLE, despute.getVisibility());
            despute.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.textViewmsg1)).setText("Not credited " + number);
            dialog.findViewById(R.id.btnsmssend).performClick();
            // String.valueOf turns a missing toast into "null", so contains can poll without
            // throwing.
            waitFor(expected, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(expected));
        }

        ComplainListActivity complaints = fromReportTab("Complain List");
        ListView rows = complaints.findViewById(R.id.ListViewlast);
        // The complaint list is opened through the Report tab, just as a user would open it.
        waitFor("the complaint in the list", () -> rowWith(rows, "Not credited " + number) != null);
        View row = rowWith(rows, "Not credited " + number);
        assertEquals("PENDING", text(row, R.id.textstatus));
        assertTrue(text(row, R.id.textdesc).startsWith("AIRTEL " + number));
    }
}
