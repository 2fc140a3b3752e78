/*
 * Holds steps shared by the recharge and bill-pay screen tests. fromTile logs in and returns the
 * intent a dashboard tile starts, and start builds that screen. laidOut gives RecyclerViews a
 * fixed size so their row views exist. Other helpers tap a provider cell, read the server balance,
 * and wait for and read dialogs. Contacts answers contact queries with two fixed rows for the
 * screens' contact picker.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.ServerTestSupport.waitFor;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kinda.alert.KAlertDialog;
import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.ServerTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

/** Shared steps of the recharge and bill-pay screen tests, all on the recharge account 9876500012, whose password holds $ & \ and a space. */
final class RechargeTestSupport {
    /**
     * The password holds characters that need URL encoding, so every call made with it tests the
     * encoding.
     */
    static final String MOBILE = "9876500012", PASSWORD = "Rech$rg&2\\ b", KEY = "356938035643809";

    private RechargeTestSupport() {
    }

    /** The intent that the dashboard tile at this position starts when tapped, after a login. */
    static Intent fromTile(int position) {
        // Every call logs in again and builds a new dashboard, so each tile tap starts from the
        // same stored login.
        ServerTestSupport.loggedInAs(RuntimeEnvironment.getApplication(), MOBILE, PASSWORD, KEY);
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        RecyclerView tiles = home.findViewById(R.id.rechargeRecyclerView);
        // The click goes to the line view inside the tile, not to the row itself.
        laidOut(tiles).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.line).performClick();
        // Returns null if the tap started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static RecyclerView laidOut(RecyclerView list) {
        // An exact 1080 by 20000 pixel size gives the list room to bind holders for every row that
        // fits, so whole grids and histories can be read by position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** Taps the cell of ProviderActivity's grid that shows this name, once the grid has rows. */
    static void tapProvider(ProviderActivity provider, String name) {
        RecyclerView grid = provider.findViewById(R.id.rc_select_provider);
        // Waits for a non-empty adapter, since an adapter could be set before its rows arrive.
        waitFor("the provider grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        laidOut(grid);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) cell.findViewById(R.id.title)).getText().toString().equals(name)) {
                cell.findViewById(R.id.ll_top).performClick();
                return;
            }
        }
        // Reached only when no cell's title equals the name.
        fail("no provider " + name + " in the grid");
    }

    /** The wallet balance the server reports (BalUpdate, as the app calls it). */
    static BigDecimal balance() throws Exception {
        return new BigDecimal(ServerTestSupport.balance(MOBILE, PASSWORD));
    }

    /** Presses OK in the confirm dialog and returns the server's reply. */
    static String confirmAndReply() {
        // Assumes the latest dialog is the confirm dialog with an ok button.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        return reply();
    }

    /** Waits for the KAlertDialog with the server's reply and returns its text. */
    static String reply() {
        waitFor("the reply dialog", () -> ShadowDialog.getLatestDialog() instanceof KAlertDialog);
        return text(ShadowDialog.getLatestDialog());
    }

    /** Waits until the latest dialog holds the view with this id, and returns that dialog. */
    static Dialog dialogWith(int id) {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog) {
        return text(dialog.getWindow().getDecorView());
    }

    /** All the text a view and its children show, one view a line. */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        // Visibility is checked on each TextView itself, not on its parents.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Stand-in for the phone's contacts provider: two phone rows, for the screens' contact picker. */
    public static class Contacts extends ContentProvider {
        static void install() {
            // Registering under ContactsContract.AUTHORITY routes the app's contact queries to
            // this class.
            Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI, projection, selection and order are ignored, and every query returns these
            // two rows in this order.
            MatrixCursor rows = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            // The numbers carry a country code, spaces, a dash and a leading zero, which the
            // screens must strip. The tests expect 9876512345 and 7000123456.
            rows.addRow(new Object[]{"Ravi Shop", "+91 98765-12345"});
            rows.addRow(new Object[]{"Asha", "070001 23456"});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
