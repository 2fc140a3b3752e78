/*
 * Walks a DTH recharge from the provider list. It covers customer id validation, the customer
 * info, plan and refresh dialogs, the recharge with its balance debit, and the history on a
 * freshly opened screen. Dialogs are found with dialogWith and read as text.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.ServerTestSupport.waitFor;
import static com.mobile.onepayexpress.activitynew.RechargeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.onepayexpress.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class DTHActivityTest {

    @Test
    public void sunTvRechargeWithCustomerInfoPlansAndRefresh() throws Exception {
        ProviderActivity provider = start(ProviderActivity.class, fromTile(2));
        tapProvider(provider, "SunTV");
        Intent open = shadowOf(provider).getNextStartedActivity();
        DTHActivity screen = start(DTHActivity.class, open);
        EditText customerId = screen.findViewById(R.id.et_number);
        EditText amount = screen.findViewById(R.id.et_amount);
        BigDecimal before = balance();

        customerId.setText("4123456789");
        // The latest dialog is noted before the tap. Finding the same object afterwards means a
        // 10-digit id opened no new dialog, which the test takes as the sign that no call was
        // made.
        Dialog last = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.tv_roffer_plan).performClick();
        assertEquals("Please enter 11 digit Number.", ((TextView) screen.findViewById(R.id.MobileNoError)).getText().toString());
        assertSame("no call for a short id", last, ShadowDialog.getLatestDialog());

        customerId.setText("41234567890");
        screen.findViewById(R.id.tv_roffer_plan).performClick();
        // An 11-digit id passes the length check, and the customer info dialog shows the account's
        // name, plan and status.
        Dialog info = dialogWith(R.id.textdthcustclose);
        String shown = text(info);
        assertTrue(shown, shown.contains("41234567890 - SunTV") && shown.contains("Name : Karthik R")
                && shown.contains("Plan Name : Tamil Basic") && shown.contains("Status : Active"));
        info.findViewById(R.id.textdthcustclose).performClick();

        screen.findViewById(R.id.tv_browse_plan).performClick();
        ListView plans = dialogWith(R.id.lazyList1).findViewById(R.id.lazyList1);
        View plan = plans.getAdapter().getView(0, null, plans);
        assertEquals("Tamil Basic", ((TextView) plan.findViewById(R.id.textplanname)).getText().toString());
        // The first plan shows no six-month price. Tapping its one-month price copies 199 into the
        // amount and leaves the customer id as typed.
        assertEquals(View.GONE, plan.findViewById(R.id.text6month).getVisibility());
        plan.findViewById(R.id.text1month).performClick();
        assertEquals("199", amount.getText().toString());
        assertEquals("41234567890", customerId.getText().toString());

        screen.findViewById(R.id.tv_refresh).performClick();
        Dialog refresh = dialogWith(R.id.textlastrechargedate);
        assertTrue(text(refresh).contains("Description : Heavy refresh sent for Karthik R"));
        refresh.findViewById(R.id.textdthcustclose).performClick();

        screen.findViewById(R.id.bt_recharge).performClick();
        // The recharge passes through a confirmation before its reply is read, and the balance
        // read at the start must now be higher.
        String reply = confirmAndReply();
        assertTrue(reply, reply.contains("Recharge Successful: SunTV 41234567890 Rs 199.00"));
        assertTrue(balance().compareTo(before) < 0);

        // A second screen built from the same intent loads the history. Its first row must carry
        // this customer id and the operator's icon resource.
        DTHActivity again = start(DTHActivity.class, open);
        RecyclerView history = again.findViewById(R.id.recyclerView);
        waitFor("the history", () -> history.getAdapter() != null);
        // findViewHolderForAdapterPosition returns null until the RecyclerView is laid out, which
        // is why laidOut is called first.
        View row = laidOut(history).findViewHolderForAdapterPosition(0).itemView;
        assertTrue(text(row).contains("41234567890"));
        ImageView icon = row.findViewById(R.id.operatorImage);
        assertEquals(R.drawable.sun_dth, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
