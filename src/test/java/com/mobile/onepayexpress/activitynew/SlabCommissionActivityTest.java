/*
 * Checks that the slab commission screen lists the server's seven slabs in the shared row format.
 * It also checks that the load money screen shows the button to this screen once slabs are active,
 * and that the button opens it.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mobile.onepayexpress.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlabCommissionActivityTest {

    @Test
    public void listsTheServersSlabs() {
        SlabCommissionActivity screen = CommissionActivityTest.openFromReportTab("Commission Earning", SlabCommissionActivity.class);
        List<String> rows = CommissionActivityTest.shownRows(screen, null);
        // Only the row count and the first and last of the seven rows are pinned.
        assertEquals(7, rows.size());
        assertEquals("Airtel | Rs 1.00 - 99.00 | 2.00 %", rows.get(0));
        assertEquals("TataSky | Rs 500.00 - 100000.00 | 4.00 %", rows.get(6));
    }

    @Test
    public void loadMoneyShowsTheSlabButtonWhileSlabsAreActive() {
        LoadmoneyActivity1 load = Robolectric.buildActivity(LoadmoneyActivity1.class).setup().get();
        View button = load.findViewById(R.id.btn_slabcommision);
        // Visibility may change after setup, so the test waits for VISIBLE before clicking.
        waitFor("the slab button", () -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        Intent next = shadowOf(load).getNextStartedActivity();
        assertEquals(SlabCommissionActivity.class.getName(), next.getComponent().getClassName());
    }
}
