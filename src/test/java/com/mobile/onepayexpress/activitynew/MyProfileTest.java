/*
 * Tests profile editing: a saved edit must show on the home screen's profile tab, and an update
 * sent with a stale password must be refused with the server's reason. profileTab opens the home
 * screen on that tab and waits for a given email. Each test logs in as the same seeded account,
 * and both wait for the edit form to be filled from the server before typing.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.ServerTestSupport.assertPasswordNotInUrl;
import static com.mobile.onepayexpress.ServerTestSupport.waitFor;
import static com.mobile.onepayexpress.activitynew.RegisterActivityTest.started;
import static com.mobile.onepayexpress.activitynew.RegisterActivityTest.type;
import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.ServerTestSupport;
import com.mobile.onepayexpress.prefrence.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    /**
     * Polls until the profile fragment's view exists and shows the expected email, since the tab
     * loads its data asynchronously.
     */
    private NewHomeActivity profileTab(String email) {
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.nav_profiles).performClick();
        // Until the fragment is attached, findViewById returns null, so the null check must come
        // first.
        waitFor("the profile", () -> home.findViewById(R.id.tvemail) != null
                && email.equals(((TextView) home.findViewById(R.id.tvemail)).getText().toString()));
        return home;
    }

    @Test
    public void anEditedProfileShowsOnTheProfileTab() throws Exception {
        ServerTestSupport.loggedInAs(RuntimeEnvironment.getApplication(), "9876500004", "4444", "356938035643809");
        NewHomeActivity home = profileTab("account.tester@example.com");
        home.findViewById(R.id.editProfile).performClick();
        // The edit screen is built from the intent the home screen started, with its extras.
        MyProfile edit = Robolectric.buildActivity(MyProfile.class, started(home, MyProfile.class.getName())).setup().get();
        TextView email = edit.findViewById(R.id.et_email);
        Spinner states = edit.findViewById(R.id.spinner_state);
        // Waiting for the email text and the state list keeps the loaded data from overwriting the
        // values typed next.
        waitFor("the filled form", () -> email.getText().length() > 0 && states.getAdapter() != null);

        type(edit, R.id.et_username, "AccountTester"); // the form refuses names with a space
        type(edit, R.id.et_email, "account.edited@example.com");
        type(edit, R.id.et_companyname, "Account Mobiles and Repairs");
        edit.findViewById(R.id.btn_submit).performClick();
        // A successful save closes the edit screen.
        waitFor("the save", edit::isFinishing);
        // The update request has been sent by now, so its URL can be checked for the password.
        assertPasswordNotInUrl("Update_User_Profile");

        // The home screen is rebuilt from the intent the closed edit screen started, so it reloads
        // the saved profile.
        NewHomeActivity after = Robolectric.buildActivity(NewHomeActivity.class,
                started(edit, NewHomeActivity.class.getName())).setup().get();
        after.findViewById(R.id.nav_profiles).performClick();
        // Reads tvemail again after the tab switch, because the fragment's views are new.
        waitFor("the new email", () -> after.findViewById(R.id.tvemail) != null
                && "account.edited@example.com".equals(((TextView) after.findViewById(R.id.tvemail)).getText().toString()));
        assertEquals("Account Mobiles and Repairs", ((TextView) after.findViewById(R.id.tvcompanyname)).getText().toString());
    }

    @Test
    public void aRefusedUpdateSaysWhy() {
        ServerTestSupport.loggedInAs(RuntimeEnvironment.getApplication(), "9876500004", "4444", "356938035643809");
        MyProfile edit = Robolectric.buildActivity(MyProfile.class).setup().get();
        TextView email = edit.findViewById(R.id.et_email);
        Spinner states = edit.findViewById(R.id.spinner_state);
        waitFor("the filled form", () -> email.getText().length() > 0 && states.getAdapter() != null);
        // meanwhile the password was changed on another device
        PrefManager.savePref(edit, PrefManager.PREF_PASSWORD, "4040");
        type(edit, R.id.et_username, "AccountTester");
        edit.findViewById(R.id.btn_submit).performClick();
        // The refusal comes from the server's reply, so the test polls for the toast.
        waitFor("the refusal", () -> "Not Authorised".equals(ShadowToast.getTextOfLatestToast()));
    }
}
