/*
 * Robolectric tests of the profile tab of NewHomeActivity. One test checks that each field shows
 * the seeded account's data once the User_Profile reply arrives. The other checks that a profile
 * load which fails after the screen was recreated ends by closing its progress dialog, without
 * crashing. That test points the mutable static Apputils.USer_Info_Url at a host that cannot be
 * reached. It restores the URL in a finally block, because the change would otherwise carry over
 * into every later load in the same run.
 */
package com.mobile.onepayexpress.fragmentnew;

import static com.mobile.onepayexpress.ServerTestSupport.assertPasswordNotInUrl;
import static com.mobile.onepayexpress.ServerTestSupport.loggedInAs;
import static com.mobile.onepayexpress.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.activitynew.NewHomeActivity;
import com.mobile.onepayexpress.util.Apputils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Test
    public void profileTabShowsTheAccountsFields() throws Exception {
        loggedInAs(RuntimeEnvironment.getApplication(), "9876543210", "1234", "356938035643809");
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // Waiting for the dashboard first lets its own load finish before the tab is changed.
        waitFor("the dashboard", () -> ((TextView) home.findViewById(R.id.amount)).getText().length() > 0);
        home.findViewById(R.id.nav_profiles).performClick();
        // Idling runs the tab switch, so the profile views exist before the wait looks them up.
        shadowOf(Looper.getMainLooper()).idle();

        waitFor("the profile", () -> ((TextView) home.findViewById(R.id.tvuname)).getText().length() > 0);
        assertPasswordNotInUrl("User_Profile");
        // views and seed are parallel arrays: the view at index i must show seed[i], the seeded
        // account's value for that field.
        int[] views = {R.id.tvuname, R.id.tvmobile, R.id.tvemail, R.id.tvcompanyname, R.id.tvaadhar, R.id.tvpan, R.id.tvgst};
        String[] seed = {"Demo Retailer", "9876543210", "demo.retailer@example.com", "Demo Mobile Shop", "123412341234",
                "ABCDE1234F", "07ABCDE1234F1Z5"};
        for (int i = 0; i < views.length; i++) {
            assertEquals(seed[i], ((TextView) home.findViewById(views[i])).getText().toString());
        }
    }

    @Test
    public void aLoadThatFailsAfterTheScreenTurnedEndsQuietly() {
        loggedInAs(RuntimeEnvironment.getApplication(), "9876543210", "1234", "356938035643809");
        ActivityController<NewHomeActivity> controller = Robolectric.buildActivity(NewHomeActivity.class).setup();
        waitFor("the dashboard", () -> ((TextView) controller.get().findViewById(R.id.amount)).getText().length() > 0);
        // Kept so that the finally block can restore the shared static URL.
        String url = Apputils.USer_Info_Url;
        // the server can't be reached, so the profile load fails
        Apputils.USer_Info_Url = url.replace("admin.rechargeportal.example", "unreachable.rechargeportal.example");
        try {
            // Dialogs shown so far are counted, so that the next one, the profile load's dialog,
            // is found at index shown.
            int shown = ShadowDialog.getShownDialogs().size();
            controller.get().findViewById(R.id.nav_profiles).performClick();
            // Recreating destroys the activity while the first load is still running, so that load
            // ends after its screen is gone.
            controller.recreate(); // the phone turns while the profile loads
            Dialog load = ShadowDialog.getShownDialogs().get(shown);
            // The test passes once the first load's dialog is no longer showing, with no exception
            // thrown along the way.
            waitFor("the end of the first load", () -> !load.isShowing());
        } finally {
            Apputils.USer_Info_Url = url;
        }
    }
}
