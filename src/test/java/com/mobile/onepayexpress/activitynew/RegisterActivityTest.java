/*
 * Exercises retailer sign-up from the login screen. openFromLogin follows the sign-up link and
 * waits for the state spinner, fill types a complete valid form, and each test then submits it.
 * The main test verifies the OTP taken from the server log and logs the new retailer in. Then, as
 * the referrer whose code was entered, it finds the new number in the referral list. Other tests
 * check that the server refuses a known number and that malformed fields are rejected locally.
 * started and type are shared with other tests in this package.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.ServerTestSupport.assertPasswordNotInUrl;
import static com.mobile.onepayexpress.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.ServerTestSupport;
import com.mobile.onepayexpress.util.AppUtilsCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Drains the activity's started intents until one has the given action or the given component
     * class name. Because && binds before ||, the class is compared only when a component is set.
     * Intents passed over are consumed, and an empty queue ends in an AssertionError naming what
     * was sought.
     */
    static Intent started(Activity from, String what) {
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())) return i;
        }
        throw new AssertionError(what + " was not started");
    }

    static void type(Object screen, int id, String text) {
        // Works on an Activity or a Dialog; any other object fails the cast with
        // ClassCastException.
        EditText field = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
        field.setText(text);
    }

    private RegisterActivity openFromLogin() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_signup).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                started(login, RegisterActivity.class.getName())).setup().get();
        Spinner states = register.findViewById(R.id.spinner_state);
        // The state list comes from the server, so the form isn't filled until the spinner has an
        // adapter.
        waitFor("the state list", () -> states.getAdapter() != null);
        return register;
    }

    /**
     * Sets every field, so each call fully resets the form; tests break a single field after
     * calling it.
     */
    private void fill(RegisterActivity register, String mobile, String referralCode) {
        type(register, R.id.et_username, "NewRetailer");
        type(register, R.id.et_mobile, mobile);
        type(register, R.id.et_password, "5858");
        type(register, R.id.et_email, "new.retailer@example.com");
        type(register, R.id.et_companyname, "New Mobiles");
        type(register, R.id.et_city, "Patna");
        type(register, R.id.et_address, "2 Boring Road");
        type(register, R.id.et_AddharNo, "111122223333");
        type(register, R.id.et_PANNo, "ABCDE5858F");
        type(register, R.id.et_GSTNo, "10ABCDE5858F1Z1");
        type(register, R.id.et_referral, referralCode);
    }

    @Test
    public void registersWithAReferralCodeThenLogsInAndShowsInTheReferrersList() throws Exception {
        RegisterActivity register = openFromLogin();
        fill(register, "9876508002", "ACCT4444");
        register.findViewById(R.id.btn_submit).performClick();
        waitFor("the OTP dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.edtotp) != null);
        Dialog otpDialog = ShadowDialog.getLatestDialog();
        // The OTP is taken from the server's log, looked up by the new number and the IMEI the app
        // reports for this device.
        type(otpDialog, R.id.edtotp, ServerTestSupport.otpFromServerLog("9876508002", AppUtilsCommon.getIMEI(register)));
        otpDialog.findViewById(R.id.btnotpsend).performClick();
        // The register screen finishes once verification succeeds, and by then it has started the
        // login screen used next.
        waitFor("the verified registration", register::isFinishing);

        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class,
                started(register, NewLoginActivity.class.getName())).setup().get();
        type(login, R.id.ed_mobile, "9876508002");
        type(login, R.id.ed_pass, "5858");
        login.findViewById(R.id.bt_login).performClick();
        waitFor("the login", login::isFinishing);
        started(login, NewHomeActivity.class.getName());

        // Switches the saved login to the referrer whose code was entered above, using the login
        // activity as the context.
        ServerTestSupport.loggedInAs(login, "9876500004", "4444", "356938035643809");
        MyRefferalListActivity referrals = Robolectric.buildActivity(MyRefferalListActivity.class).setup().get();
        ListView list = referrals.findViewById(R.id.ListViewlast);
        waitFor("the referral list", () -> list.getAdapter() != null);
        assertPasswordNotInUrl("Get_Referral_List");
        ListAdapter adapter = list.getAdapter();
        List<String> mobiles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            mobiles.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.text111)).getText().toString());
        }
        // The list must hold both the new retailer and a number referred earlier; on failure the
        // message prints every number found.
        assertTrue(mobiles.toString(), mobiles.contains("9876508002") && mobiles.contains("9876500006"));
    }

    @Test
    public void aKnownNumberIsRefused() {
        RegisterActivity register = openFromLogin();
        fill(register, "9876500006", "");
        register.findViewById(R.id.btn_submit).performClick();
        waitFor("the refusal", () -> "User Already Exist..!!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void fieldsAreCheckedBeforeAnyCall() {
        RegisterActivity register = openFromLogin();
        // The count of shown dialogs is recorded so the last assertion can show that none appeared
        // during the three refusals.
        int dialogs = ShadowDialog.getShownDialogs().size();
        fill(register, "98765", "");
        register.findViewById(R.id.btn_submit).performClick();
        assertEquals("Invalid Mobile Number.", ShadowToast.getTextOfLatestToast());
        fill(register, "9876508009", "");
        type(register, R.id.et_username, "New Retailer");
        register.findViewById(R.id.btn_submit).performClick();
        // Only the start of the toast is compared, because the user-name toast carries more text
        // after it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Invalid User Name."));
        fill(register, "9876508009", "");
        type(register, R.id.et_GSTNo, "");
        register.findViewById(R.id.btn_submit).performClick();
        assertEquals("Invalid GST Number.", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
