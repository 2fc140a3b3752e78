/*
 * Pays an electricity bill chosen from the biller list. The amount field stays hidden until a bill
 * is fetched, and a too-short service number is refused on the spot. A fetched bill fills the name
 * and amount, and paying it debits the balance.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.ServerTestSupport.waitFor;
import static com.mobile.onepayexpress.activitynew.RechargeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.mobile.onepayexpress.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class ElectricityActivityTest {

    @Test
    public void billFetchedFromTheBillerListAndPaid() throws Exception {
        ProviderActivity billers = start(ProviderActivity.class, fromTile(4));
        tapProvider(billers, "WESCO-ODISHA");
        ElectricityActivity screen = start(ElectricityActivity.class, shadowOf(billers).getNextStartedActivity());
        EditText serviceNo = screen.findViewById(R.id.et_number);
        EditText name = screen.findViewById(R.id.et_number1);
        EditText amount = screen.findViewById(R.id.et_amount);
        assertEquals(View.GONE, amount.getVisibility());
        BigDecimal before = balance();

        serviceNo.setText("812");
        screen.findViewById(R.id.tv_billfetch).performClick();
        // The toast is read right after the click, so the length check runs within the click
        // without any request.
        assertEquals("Enter Valid Service Number", ShadowToast.getTextOfLatestToast());

        serviceNo.setText("81234567");
        screen.findViewById(R.id.tv_billfetch).performClick();
        // The fetched name appearing in its field marks the reply's arrival, and only then is the
        // bill dialog looked up.
        waitFor("the bill", () -> name.getText().toString().equals("Rita Panda"));
        Dialog bill = dialogWith(R.id.textcustinfottl);
        String shown = text(bill);
        assertTrue(shown, shown.contains("Electricity Customer Info") && shown.contains("81234567 - WESCO")
                && shown.contains("Bill Amount : 512.00") && shown.contains("Due Date : 27-01-2025"));
        bill.findViewById(R.id.textdthcustclose).performClick();
        // Closing the bill dialog shows the amount field, filled with the bill amount without
        // decimals: 512.00 becomes "512".
        assertEquals(View.VISIBLE, amount.getVisibility());
        assertEquals("512", amount.getText().toString());

        ((EditText) screen.findViewById(R.id.et_number11)).setText("9876500001");
        screen.findViewById(R.id.bt_recharge).performClick();
        String reply = reply();
        assertTrue(reply, reply.contains("Recharge Successful: WESCO-ODISHA Rita_Panda-81234567-27/01/2025_BillPay-NA-9876500001 Rs 512.00"));
        // 0.5% of 512 is 2.56, so the debit is 512 minus 2.56, or 509.44. BigDecimal.equals also
        // needs both decimals to match.
        assertEquals(new BigDecimal("509.44"), before.subtract(balance())); // 512 less 0.5% commission
    }
}
