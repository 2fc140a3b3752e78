/*
 * Checks the UPI id screen reached from the load-money list. A new id is added, a second add of
 * the same id is refused, and deleting the id removes it from the list. Each step waits on a toast
 * or on the list, because the screen's calls finish on other threads.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.activitynew.WalletTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.ServerTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AddUpiActivityTest {

    /**
     * Reads each row's text and expects every row view to be a TextView. An adapter that is not
     * yet set gives an empty list instead of failing.
     */
    private static List<String> shown(ListView list) {
        List<String> ids = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            ids.add(((TextView) adapter.getView(i, null, list)).getText().toString());
        }
        return ids;
    }

    @Test
    public void directUpiRowOpensOwnUpiIdsWhereOneIsAddedOnlyOnceThenDeleted() {
        LoadmoneyActivity1 lm = WalletTestSupport.loadMoney();
        WalletTestSupport.row(LoadmoneyActivity1.ListViewloadmny, 1).findViewById(R.id.imgloadmoneyrow).performClick();
        AddUpiActivity upi = WalletTestSupport.started(lm, AddUpiActivity.class);
        assertEquals("Pay to : demoshop.direct@upi", ((TextView) upi.findViewById(R.id.tv_upiid)).getText().toString());
        ListView list = upi.findViewById(R.id.ListViewupi);
        ServerTestSupport.waitFor("the UPI id list", () -> list.getAdapter() != null);

        // A fresh id from nanoTime keeps the first add from hitting an id left on the server by an
        // earlier run, which would turn it into an "already added" case.
        String vpa = "wallet" + System.nanoTime() + "@okbank";
        EditText field = upi.findViewById(R.id.et_upiid);
        field.setText(vpa);
        upi.findViewById(R.id.btn_addupi).performClick();
        waitForToast("UPI Id " + vpa + " added");
        ServerTestSupport.waitFor("the new id listed", () -> shown(list).contains(vpa));
        // The same id is entered again, and the screen must refuse it as a duplicate.
        field.setText(vpa);
        upi.findViewById(R.id.btn_addupi).performClick();
        waitForToast("UPI Id " + vpa + " is already added");

        int row = shown(list).indexOf(vpa);
        // The row index is passed as both position and id. The tap opens a confirmation dialog
        // rather than deleting at once.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("UPI Id " + vpa + " deleted");
        ServerTestSupport.waitFor("the id gone from the list", () -> !shown(list).contains(vpa));
        assertFalse(shown(list).contains(vpa));
        assertTrue(upi.findViewById(R.id.iv_qr).isShown());
    }
}
