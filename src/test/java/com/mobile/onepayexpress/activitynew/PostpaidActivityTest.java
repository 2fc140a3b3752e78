/*
 * Tests the postpaid recharge screen opened from the dashboard tile at position 1. The first test
 * picks a number from the installed contacts and chooses an operator in ProviderActivity. It then
 * confirms a recharge and finds it at the top of the history when the screen reopens. The second
 * test shows that input checks stop a bad number or a missing operator before any dialog or server
 * call.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.ServerTestSupport.waitFor;
import static com.mobile.onepayexpress.activitynew.RechargeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.onepayexpress.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PostpaidActivityTest {

    @Test
    public void postpaidRechargeWithTheOperatorChosenFromTheList() {
        // The contacts provider must be registered before the screen opens so that the picker
        // reads its two rows.
        Contacts.install();
        Intent open = fromTile(1);
        PostpaidActivity screen = start(PostpaidActivity.class, open);

        screen.findViewById(R.id.iv_phone_book).performClick();
        ListView contacts = ShadowDialog.getLatestDialog().findViewById(R.id.ListView01);
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0); // sorted: Asha, Ravi Shop
        // The row "070001 23456" arrives as 7000123456, with the space and leading zero removed.
        assertEquals("7000123456", ((EditText) screen.findViewById(R.id.et_number)).getText().toString());

        screen.findViewById(R.id.rl_oprator).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // The operator picker is started with flag "prepaid" even from this screen.
        assertEquals("prepaid", pick.getStringExtra("flag"));
        ProviderActivity provider = start(ProviderActivity.class, pick);
        tapProvider(provider, "MTNL");
        // The provider result is delivered with RESULT_CANCELED, and the screen still takes the
        // operator from the returned intent.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, shadowOf(provider).getResultIntent());
        assertEquals("MTNL", ((TextView) screen.findViewById(R.id.tv_operator)).getText().toString());

        ((EditText) screen.findViewById(R.id.et_amount)).setText("50");
        screen.findViewById(R.id.bt_recharge).performClick();
        String reply = confirmAndReply();
        assertTrue(reply, reply.contains("Recharge Successful: MTNL 7000123456 Rs 50.00"));

        // Reopening with the same tile intent reloads the history, and position 0 holds the newest
        // recharge.
        PostpaidActivity again = start(PostpaidActivity.class, open);
        RecyclerView history = again.findViewById(R.id.recyclerView);
        waitFor("the history", () -> history.getAdapter() != null);
        // laidOut is needed first, because without layout the holder at position 0 does not exist.
        String row = text(laidOut(history).findViewHolderForAdapterPosition(0).itemView);
        assertTrue(row, row.contains("MTNL") && row.contains("7000123456") && row.contains("Rs. 50.00"));
    }

    @Test
    public void checksNumberAndOperatorBeforeAnyCall() {
        // Opened directly with the flag, with no login or tile, since validation runs before any
        // call.
        PostpaidActivity screen = start(PostpaidActivity.class, new Intent().putExtra("flag", "prepaid"));
        TextView numberError = screen.findViewById(R.id.MobileNoError);
        TextView operatorError = screen.findViewById(R.id.OperatorError);
        ((EditText) screen.findViewById(R.id.et_number)).setText("98765");
        screen.findViewById(R.id.bt_recharge).performClick();
        assertEquals("Enter Valid Number", numberError.getText().toString());
        assertEquals(TextView.VISIBLE, numberError.getVisibility());

        ((EditText) screen.findViewById(R.id.et_number)).setText("9876512345");
        ((EditText) screen.findViewById(R.id.et_amount)).setText("10");
        screen.findViewById(R.id.bt_recharge).performClick();
        // A valid number hides the number error, and the missing operator is reported next.
        assertEquals(TextView.GONE, numberError.getVisibility());
        assertEquals("Select Valid Operator", operatorError.getText().toString());
        assertNull("no confirm dialog, no call", ShadowDialog.getLatestDialog());
    }
}
