/*
 * Checks the splash screen's routing and the login form's local checks. The splash opens the login
 * screen by default, and the home screen once PREF_LOGIN is saved as "true". The login button
 * refuses a short mobile number or an empty password with a toast.
 */
package com.mobile.onepayexpress.activitynew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.prefrence.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private String startedBySplash() {
        // Only create() is run; the test reads the next activity started by then and returns its
        // class name.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void opensLoginWhenLoggedOutAndHomeWhenLoggedIn() {
        // Runs before the preference is set, so it sees the logged-out state of a fresh test.
        assertEquals(NewLoginActivity.class.getName(), startedBySplash());
        PrefManager.savePref(RuntimeEnvironment.getApplication(), PrefManager.PREF_LOGIN, "true");
        assertEquals(NewHomeActivity.class.getName(), startedBySplash());
    }

    @Test
    public void loginChecksItsFieldsBeforeAnyCall() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_mobile)).setText("98765");
        login.findViewById(R.id.bt_login).performClick();
        // The toast is checked at once, without waiting, so the refusal happens before any call.
        assertEquals("Invalid Mobile Number.", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.ed_mobile)).setText("9876543210");
        ((EditText) login.findViewById(R.id.ed_pass)).setText("");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("Invalid Password.", ShadowToast.getTextOfLatestToast());
    }
}
