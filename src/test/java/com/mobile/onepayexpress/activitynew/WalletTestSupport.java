/*
 * Shared steps for the wallet screen tests. dashboard logs in and builds the home screen, started
 * and loadMoney follow a tap to the next screen, and row lays out a RecyclerView so a tile's view
 * exists. downloadFailing and waitForToast check toasts. The static IMAGEDOWNLOAD_Url1 is swapped
 * only for one tap and is always restored afterwards.
 */
package com.mobile.onepayexpress.activitynew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.ServerTestSupport;
import com.mobile.onepayexpress.util.Apputils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Helpers for the wallet screens' tests: the wallet account 9876500003 starts them from the dashboard. */
final class WalletTestSupport {
    static final String KEY = "356938035643809";

    private WalletTestSupport() {
    }

    /** The home screen with its dashboard, logged in as the wallet account. */
    static NewHomeActivity dashboard() {
        ServerTestSupport.loggedInAs(RuntimeEnvironment.getApplication(), "9876500003", "3333", KEY);
        return Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    }

    /** The dashboard's service tile at this position, laid out as on screen. */
    static View tile(NewHomeActivity home, int position) {
        return row(home.findViewById(R.id.rechargeRecyclerView), position);
    }

    static View row(RecyclerView list, int position) {
        // A RecyclerView creates view holders only when laid out, so the list is first measured
        // and laid out at 1080 by 4000 px. Positions beyond what fits that height still return
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The activity that the last click started, checked to be cls, set up with the intent the app made. */
    static <T extends Activity> T started(Activity from, Class<T> cls) {
        // Takes only the next started intent, so the tapped screen must be the first one started
        // since the last read.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The load money screen as the dashboard opens it, once its gateway rows are listed. */
    static LoadmoneyActivity1 loadMoney() {
        NewHomeActivity home = dashboard();
        home.findViewById(R.id.line_loadbalance).performClick();
        LoadmoneyActivity1 lm = started(home, LoadmoneyActivity1.class);
        // ListViewloadmny is a static field of LoadmoneyActivity1, read here once the screen has
        // set its adapter.
        ServerTestSupport.waitFor("gateway rows", () -> LoadmoneyActivity1.ListViewloadmny.getAdapter() != null);
        return lm;
    }

    /** Taps a QR download button while the image host can't be reached (a name the hosts file lacks), until the toast shows. */
    static void downloadFailing(View download, String toast) {
        String images = Apputils.IMAGEDOWNLOAD_Url1;
        Apputils.IMAGEDOWNLOAD_Url1 = "https://unreachable.example/Admin";
        try {
            download.performClick();
            waitForToast(toast);
        } finally {
            Apputils.IMAGEDOWNLOAD_Url1 = images;
        }
    }

    static void waitForToast(String part) {
        ServerTestSupport.waitFor("a toast with " + part, () -> {
            CharSequence t = ShadowToast.getTextOfLatestToast();
            // The toast text is null until any toast has shown, and the substring match lets
            // callers pass just part of a message.
            return t != null && t.toString().contains(part);
        });
    }
}
