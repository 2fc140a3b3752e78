/*
 * Checks the forgot-password flow end to end against the test server: the login screen's forgot
 * link opens ForgotActivity, an unregistered number is refused, and a registered one gets a
 * confirmation toast and closes the screen. `started` (shared from RegisterActivityTest) is given
 * the launching activity and a class name, and its result is the intent that builds the next
 * screen. The refused and accepted attempts run on the same ForgotActivity instance, in that
 * order.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.ServerTestSupport.waitFor;
import static com.mobile.onepayexpress.activitynew.RegisterActivityTest.started;
import static com.mobile.onepayexpress.activitynew.RegisterActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mobile.onepayexpress.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotActivityTest {

    @Test
    public void sendsThePasswordOfAKnownNumberOnly() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forgotpass).performClick();
        // The forgot screen is built from the intent the login screen actually started, so it sees
        // the same extras the app would pass.
        ForgotActivity forgot = Robolectric.buildActivity(ForgotActivity.class,
                started(login, ForgotActivity.class.getName())).setup().get();

        type(forgot, R.id.et_mobile, "9876508099");
        forgot.findViewById(R.id.btn_submit).performClick();
        // The reply comes back asynchronously, so the test polls until the refusal toast shows
        // rather than reading it right after the click.
        waitFor("the refusal", () -> "Mobile Number Not Registered".equals(ShadowToast.getTextOfLatestToast()));
        // A refused number must leave the screen open, so the user can correct the number on this
        // same instance.
        assertFalse(forgot.isFinishing());

        type(forgot, R.id.et_mobile, "9876500004");
        forgot.findViewById(R.id.btn_submit).performClick();
        // Success is signalled by the activity finishing; the toast is read only after that, so it
        // is the success message and not the earlier refusal.
        waitFor("the return to login", forgot::isFinishing);
        assertEquals("Password sent to your registered mobile number", ShadowToast.getTextOfLatestToast());
        // Used as a check that the finished forgot screen reopened the login screen.
        started(forgot, NewLoginActivity.class.getName());
    }
}
