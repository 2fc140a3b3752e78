/*
 * Checks that bill-pay tiles 5 to 8 each open ProviderActivity listing the expected billers in
 * order. billers opens the tile's screen, waits for the grid's adapter, lays the grid out and
 * reads every cell's title in adapter order.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.ServerTestSupport.waitFor;
import static com.mobile.onepayexpress.activitynew.RechargeTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.onepayexpress.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProviderActivityTest {

    @Test
    public void landlineGasBroadbandAndWaterTilesListTheirBillers() {
        assertEquals(Arrays.asList("BSNL Landline", "MTNL Landline Delhi"), billers(5));
        assertEquals(Arrays.asList("Indraprastha Gas", "Mahanagar Gas"), billers(6));
        assertEquals(Arrays.asList("ACT Fibernet", "Hathway Broadband"), billers(7));
        assertEquals(Arrays.asList("Delhi Jal Board", "Bangalore Water Supply"), billers(8));
    }

    private static List<String> billers(int tile) {
        ProviderActivity screen = start(ProviderActivity.class, fromTile(tile));
        RecyclerView grid = screen.findViewById(R.id.rc_select_provider);
        waitFor("the billers", () -> grid.getAdapter() != null);
        // Without layout, findViewHolderForAdapterPosition returns null, because no holders have
        // been bound.
        laidOut(grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title)).getText().toString());
        }
        return names;
    }
}
