/*
 * Tests the home screen's bottom navigation and logout. openHome logs in, builds NewHomeActivity
 * and waits until the dashboard amount is filled. The tab helper clicks a navigation item, lets
 * the main looper run, and returns the fragment then hosted in R.id.frame. The logout test
 * confirms the dialog and checks that the login data is cleared and that a new splash screen now
 * routes to login.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.ServerTestSupport.loggedInAs;
import static com.mobile.onepayexpress.ServerTestSupport.waitFor;
import static com.mobile.onepayexpress.activitynew.NewLoginActivityTest.MOBILE;
import static com.mobile.onepayexpress.activitynew.NewLoginActivityTest.PASSWORD;
import static com.mobile.onepayexpress.activitynew.NewLoginActivityTest.SEED_KEY;
import static com.mobile.onepayexpress.activitynew.NewLoginActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.fragmentnew.ContactFragment;
import com.mobile.onepayexpress.fragmentnew.DashboardFragment;
import com.mobile.onepayexpress.fragmentnew.ProfileFragment;
import com.mobile.onepayexpress.fragmentnew.ReportFragment;
import com.mobile.onepayexpress.prefrence.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NewHomeActivityTest {

    /**
     * The application context, used both to log in and to read the preferences after logout.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private NewHomeActivity home;

    @Before
    public void openHome() {
        loggedInAs(context, MOBILE, PASSWORD, SEED_KEY);
        home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // Waiting for the amount makes sure the dashboard's first load is done before any tab is
        // clicked.
        waitFor("the dashboard", () -> ((TextView) home.findViewById(R.id.amount)).getText().length() > 0);
    }

    private Fragment tab(int id) {
        home.findViewById(id).performClick();
        // Idling the main looper runs the pending fragment transaction, so the fragment in the
        // frame is the new one.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    @Test
    public void bottomTabsSwitchFragments() {
        assertTrue(tab(R.id.nav_profiles) instanceof ProfileFragment);
        TextView name = home.findViewById(R.id.tvuname);
        // The profile fields fill asynchronously; the test waits before switching away.
        waitFor("the profile", () -> name.getText().length() > 0);
        assertTrue(tab(R.id.nav_Report) instanceof ReportFragment);
        assertTrue(tab(R.id.nav_more) instanceof ContactFragment);
        assertTrue(tab(R.id.nav_home) instanceof DashboardFragment);
        // Going back to the home tab must load the dashboard again.
        waitFor("the dashboard", () -> ((TextView) home.findViewById(R.id.amount)).getText().length() > 0);
    }

    @Test
    public void logoutAsksThenClearsLoginAndOpensLogin() {
        // Logout is a navigation item, but it opens a confirmation dialog instead of a fragment.
        tab(R.id.nav_logout);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want Logout?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the positive button run before its effects are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(home.isFinishing());
        started(home, NewLoginActivity.class);
        // Logout empties the stored login, username and password instead of removing them, so each
        // reads back as an empty string.
        assertEquals("", PrefManager.getPref(context, PrefManager.PREF_LOGIN));
        assertEquals("", PrefManager.getPref(context, PrefManager.PREF_USERNAME));
        assertEquals("", PrefManager.getPref(context, PrefManager.PREF_PASSWORD));
        // Only create() is run, which is enough for the splash screen to choose its next screen
        // from the cleared preferences.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        assertEquals(NewLoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
