package com.mobile.onepayexpress.fragmentnew;

import static com.mobile.onepayexpress.ServerTestSupport.loggedInAs;
import static com.mobile.onepayexpress.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.activitynew.NewHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Test
    public void profileTabShowsTheAccountsFields() {
        loggedInAs(RuntimeEnvironment.getApplication(), "9876543210", "1234", "356938035643809");
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        waitFor("the dashboard", () -> ((TextView) home.findViewById(R.id.amount)).getText().length() > 0);
        home.findViewById(R.id.nav_profiles).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        waitFor("the profile", () -> ((TextView) home.findViewById(R.id.tvuname)).getText().length() > 0);
        int[] views = {R.id.tvuname, R.id.tvmobile, R.id.tvemail, R.id.tvcompanyname, R.id.tvaadhar, R.id.tvpan, R.id.tvgst};
        String[] seed = {"Demo Retailer", "9876543210", "demo.retailer@example.com", "Demo Mobile Shop", "123412341234",
                "ABCDE1234F", "07ABCDE1234F1Z5"};
        for (int i = 0; i < views.length; i++) {
            assertEquals(seed[i], ((TextView) home.findViewById(views[i])).getText().toString());
        }
    }
}
