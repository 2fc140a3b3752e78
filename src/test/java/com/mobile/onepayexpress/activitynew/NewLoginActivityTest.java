/*
 * Drives the login screen under Robolectric against a running server, and reads that server's log
 * file back to confirm side effects. Each test stores a key through PrefManager, types credentials
 * with typeAndLogIn and presses login. Because replies arrive asynchronously, it then waits with
 * waitFor for the started screen, toast, dialog or log line. A key the server knows goes straight
 * to the dashboard, and a new key goes through the OTP dialog. The last test calls the server URLs
 * directly through call to show that a key stays refused until its OTP is verified.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.ServerTestSupport.assertPasswordNotInUrl;
import static com.mobile.onepayexpress.ServerTestSupport.otpFromServerLog;
import static com.mobile.onepayexpress.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.service.MyFirebaseInstanceIDService;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class NewLoginActivityTest {

    /**
     * SEED_KEY is the key the server already accepts for MOBILE, so logging in with it skips OTP.
     * Keys built from System.nanoTime in later tests are new to the server, so they are sent
     * through OTP.
     */
    static final String MOBILE = "9876543210", PASSWORD = "1234", SEED_KEY = "356938035643809";
    /**
     * The log check in newAuthKeyGoesThroughOtpDialog expects this exact password, symbols
     * included, to reach the server unchanged.
     */
    static final String SIGNS_MOBILE = "9876500011", SIGNS_PASSWORD = "Log$in&1\\ a";
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void noPushToken() {
        // refreshedToken is static, so a token set in one test would otherwise be sent on logins
        // in every later test.
        MyFirebaseInstanceIDService.refreshedToken = null;
    }

    /** Waits until the activity has started the given screen (it may first start system screens). */
    static Intent started(Activity from, Class<?> screen) {
        // The match is kept in a one-element array because a lambda can only capture effectively
        // final locals.
        Intent[] found = new Intent[1];
        waitFor(screen.getSimpleName(), () -> {
            // getNextStartedActivity consumes intents, so each poll resumes where the last
            // stopped. Non-matching intents, such as system screens, are discarded, and the loop
            // stops at the first intent naming this screen.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Builds a fresh screen through the full lifecycle, so any remembered credentials are filled
     * first and then overwritten by setText.
     */
    private NewLoginActivity typeAndLogIn(String mobile, String password, boolean remember) {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.ed_pass)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_remember)).setChecked(remember);
        login.findViewById(R.id.bt_login).performClick();
        return login;
    }

    static String call(String url, String key) throws Exception {
        // replaceAll reads its replacement as a regex replacement. MOBILE and PASSWORD are digits
        // only, so they go in literally. Keys are inserted as given.
        return CustomHttpClient.executeHttpPost(url.replaceAll("<mob>", MOBILE).replaceAll("<pass>", PASSWORD).replaceAll("<imei>", key));
    }

    @Test
    public void seedAccountLandsOnHomeShowingServerBalanceAndSendsPushKey() throws Exception {
        // The app reads the key from this preference, so the login sends SEED_KEY.
        PrefManager.savePref(context, Apputils.IMEI_PREFERENCE, SEED_KEY);
        String token = "push-" + System.nanoTime();
        // onNewToken stores the token that the login then forwards. Building it from nanoTime
        // makes it unique, so the log line matched below must come from this run.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onNewToken(token);
        NewLoginActivity login = typeAndLogIn(MOBILE, PASSWORD, true);

        Intent home = started(login, NewHomeActivity.class);
        assertEquals("Login Successful", ShadowToast.getTextOfLatestToast());
        assertPasswordNotInUrl("Authenticate");
        NewHomeActivity screen = Robolectric.buildActivity(NewHomeActivity.class, home).setup().get();
        assertEquals("Demo Retailer", ((TextView) screen.findViewById(R.id.tv_userdetail)).getText().toString());
        TextView amount = screen.findViewById(R.id.amount);
        // The balance loads after setup finishes, so the test waits until it is non-empty before
        // comparing.
        waitFor("the balance", () -> amount.getText().length() > 0);
        // The expected value is Data.Balance read from the server itself, not a fixed number.
        String held = new JSONObject(call(Apputils.Balance_Url, SEED_KEY)).getJSONObject("Data").getString("Balance");
        assertEquals(held, amount.getText().toString());

        // the push key reached the server for this account
        waitFor("the push key", () -> serverLog().contains("Update_FcmKey form MobileNo=" + MOBILE + "&Password=" + PASSWORD
                + "&AuthKey=" + SEED_KEY + "&Source=GPRSAPP&Fcm_Key=" + token + " => {\"status\":\"True\""));

        // remember me fills the fields next time
        NewLoginActivity again = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        // remember was true at login, so a new login screen must come back pre-filled with both
        // fields and the box ticked.
        assertEquals(MOBILE, ((EditText) again.findViewById(R.id.ed_mobile)).getText().toString());
        assertEquals(PASSWORD, ((EditText) again.findViewById(R.id.ed_pass)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_remember)).isChecked());
    }

    /**
     * A missing or unreadable file yields an empty string, so waitFor keeps polling instead of
     * failing on the exception.
     */
    private static String serverLog() {
        try {
            return new String(Files.readAllBytes(Paths.get("target/stand-in/server.log")));
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        PrefManager.savePref(context, Apputils.IMEI_PREFERENCE, SEED_KEY);
        typeAndLogIn(MOBILE, "9999", false);
        waitFor("the reply", () -> "Invalid MobileNo Or Password".equals(ShadowToast.getTextOfLatestToast()));
        // PREF_LOGIN stays empty after a refused login. After an OTP login it holds "true".
        assertEquals("", PrefManager.getPref(context, PrefManager.PREF_LOGIN));
    }

    @Test
    public void newAuthKeyGoesThroughOtpDialog() throws Exception {
        // A fresh key each run is unknown to the server, which forces the OTP path.
        String key = "newkey" + System.nanoTime(), token = "push-" + System.nanoTime();
        PrefManager.savePref(context, Apputils.IMEI_PREFERENCE, key);
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onNewToken(token);
        // a password with $ & \ and a space
        NewLoginActivity login = typeAndLogIn(SIGNS_MOBILE, SIGNS_PASSWORD, false);

        // The latest dialog can first be a progress dialog, so the test waits until it holds the
        // OTP field.
        waitFor("the OTP dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.edtotp) != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.edtotp)).setText(otpFromServerLog(SIGNS_MOBILE, key));
        otp.findViewById(R.id.btnotpsend).performClick();

        started(login, NewHomeActivity.class);
        assertEquals("OTP Verified, Login Successful", ShadowToast.getTextOfLatestToast());
        assertPasswordNotInUrl("VerifyOTP");
        assertEquals("true", PrefManager.getPref(context, PrefManager.PREF_LOGIN));
        // withLogin applies the stored login to the dashboard URL. A reply containing Balance
        // shows the key is now authorised.
        assertTrue(CustomHttpClient.executeHttpPost(AppUtilsCommon.withLogin(context, Apputils.Dashboard_details_Url)).contains("Balance"));
        waitFor("the push key", () -> serverLog().contains("Update_FcmKey form MobileNo=" + SIGNS_MOBILE + "&Password=" + SIGNS_PASSWORD
                + "&AuthKey=" + key + "&Source=GPRSAPP&Fcm_Key=" + token + " => {\"status\":\"True\""));
    }

    @Test
    public void unconfirmedAuthKeyIsRefusedUntilItsOtpIsVerified() throws Exception {
        String key = "unconfirmed" + System.nanoTime();
        // An unconfirmed key is refused by the dashboard. Login answers SetOtp, which issues an
        // OTP.
        assertTrue(call(Apputils.Dashboard_details_Url, key).contains("Not Authorised"));
        assertEquals("SetOtp", new JSONObject(call(Apputils.Login_Url, key)).getString("Status"));
        String otp = otpFromServerLog(MOBILE, key);
        // Picks a code that is sure to differ from the issued one.
        String wrong = otp.equals("000000") ? "111111" : "000000";

        String verify = Apputils.OTP_Url.replaceAll("<otp>", wrong);
        assertEquals("Invalid OTP", new JSONObject(call(verify, key)).getString("Message"));
        // A wrong OTP leaves the key refused. Logging in again issues a new OTP, which is why the
        // log is read a second time.
        assertTrue(call(Apputils.Dashboard_details_Url, key).contains("Not Authorised"));
        assertEquals("SetOtp", new JSONObject(call(Apputils.Login_Url, key)).getString("Status"));

        String latest = otpFromServerLog(MOBILE, key);
        assertEquals("True", new JSONObject(call(Apputils.OTP_Url.replaceAll("<otp>", latest), key)).getString("Status"));
        // After verification the dashboard answers, and login returns True with no further OTP.
        assertTrue(call(Apputils.Dashboard_details_Url, key).contains("Balance"));
        assertEquals("True", new JSONObject(call(Apputils.Login_Url, key)).getString("Status"));
    }
}
