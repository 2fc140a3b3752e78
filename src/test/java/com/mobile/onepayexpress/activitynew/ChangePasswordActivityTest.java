/*
 * Changes the PIN of one seed account, then checks that the server refuses the old PIN and accepts
 * the new one. Also checks that a wrong old PIN is caught by the screen itself. The typing and
 * started helpers come from RegisterActivityTest.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.ServerTestSupport.waitFor;
import static com.mobile.onepayexpress.activitynew.RegisterActivityTest.started;
import static com.mobile.onepayexpress.activitynew.RegisterActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.ServerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    private static final String KEY = "356938035643809";

    @Test
    public void afterAChangeOnlyTheNewPasswordLogsIn() {
        ServerTestSupport.loggedInAs(RuntimeEnvironment.getApplication(), "9876508001", "8888", KEY);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.et_oldpin, "8888");
        type(change, R.id.et_newpin, "9090");
        type(change, R.id.et_newpin1, "9090");
        change.findViewById(R.id.btn_submit).performClick();
        // After a successful change the screen finishes and starts the login screen, so
        // isFinishing is the sign that the reply has arrived.
        waitFor("the return to login", change::isFinishing);

        // The login screen is built from the intent the change screen started, so it is the very
        // screen the app opened.
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class,
                started(change, NewLoginActivity.class.getName())).setup().get();
        type(login, R.id.ed_mobile, "9876508001");
        type(login, R.id.ed_pass, "8888");
        login.findViewById(R.id.bt_login).performClick();
        // The old PIN must now be refused with this toast before the new PIN is tried on the same
        // screen.
        waitFor("the refusal", () -> "Invalid MobileNo Or Password".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.ed_pass, "9090");
        login.findViewById(R.id.bt_login).performClick();
        waitFor("the login", login::isFinishing);
        started(login, NewHomeActivity.class.getName());
    }

    @Test
    public void aWrongOldPinIsRefusedBeforeAnyCall() {
        ServerTestSupport.loggedInAs(RuntimeEnvironment.getApplication(), "9876508001", "8888", KEY);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.et_oldpin, "3939");
        type(change, R.id.et_newpin, "4040");
        type(change, R.id.et_newpin1, "4040");
        change.findViewById(R.id.btn_submit).performClick();
        // This is read right after the click with no wait, so the old-PIN check runs on the main
        // thread within the click, before any reply could arrive.
        assertEquals("Please Enter Correct Old Pin", ((EditText) change.findViewById(R.id.et_oldpin)).getError().toString());
        assertFalse(change.isFinishing());
    }
}
