/*
 * Drives the refer-and-earn screen against the test server after logging in through
 * ServerTestSupport. The screen is opened either from the home tile or directly, and the test
 * waits for the referral code it fetches. It then checks the text the copy button puts on the
 * clipboard and the text the share button sends with ACTION_SEND. The second test logs in with a
 * password holding $, &, a backslash and a space, and checks that the code still loads.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.ServerTestSupport.assertPasswordNotInUrl;
import static com.mobile.onepayexpress.ServerTestSupport.waitFor;
import static com.mobile.onepayexpress.activitynew.RegisterActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.ServerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReferandEarnActivityTest {

    @Test
    public void showsCopiesAndSharesTheReferralCode() throws Exception {
        ServerTestSupport.loggedInAs(RuntimeEnvironment.getApplication(), "9876500004", "4444", "356938035643809");
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.refferearn).performClick();
        // The screen is built from the intent the home tile actually started, so any extras the
        // home screen adds are kept. started skips other intents queued before it.
        ReferandEarnActivity refer = Robolectric.buildActivity(ReferandEarnActivity.class,
                started(home, ReferandEarnActivity.class.getName())).setup().get();
        TextView code = refer.findViewById(R.id.tvcode);
        // The code arrives after setup, so the test waits for non-empty text before comparing it.
        waitFor("the referral code", () -> code.getText().length() > 0);
        assertEquals("ACCT4444", code.getText().toString());
        assertEquals("Share your code: retailers who register with it join your referrals",
                ((TextView) refer.findViewById(R.id.text_m)).getText().toString());
        assertPasswordNotInUrl("Generate_Referral_Code");

        refer.findViewById(R.id.tvcopy).performClick();
        ClipboardManager clipboard = refer.getSystemService(ClipboardManager.class);
        assertEquals("ACCT4444", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        refer.findViewById(R.id.shareBtn).performClick();
        // The share intent may not be started at once after the click, so the test waits for any
        // started activity before picking out the ACTION_SEND one.
        waitFor("the share", () -> shadowOf(refer).peekNextStartedActivity() != null);
        Intent send = started(refer, Intent.ACTION_SEND);
        // The shared text is the short link of the invite whose deep link ends with the code
        Uri invite = Uri.parse("https://invite.rechargeportal.example/?link=https://www.rechargeportal.example/ACCT4444&apn="
                + refer.getPackageName() + "&st=SAMPLE WALLET Recharge/Electricity&sd=ALL Mobile & DTH &si=http://rechargeportal.example/img/logo.dbd3095a.png");
        // The expected text is built by the same dynamic-link call on the invite's long link, so
        // the assertion holds whatever short form the library returns.
        assertEquals(FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(invite).buildShortDynamicLink()
                .getResult().getShortLink().toString(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void showsTheCodeOfAnAccountWhosePasswordHoldsSpecialCharacters() {
        ServerTestSupport.loggedInAs(RuntimeEnvironment.getApplication(), "9876500011", "Log$in&1\\ a", "356938035643809");
        // The screen is built without an intent and relies on the saved login alone to fetch the
        // code.
        ReferandEarnActivity refer = Robolectric.buildActivity(ReferandEarnActivity.class).setup().get();
        TextView code = refer.findViewById(R.id.tvcode);
        waitFor("the referral code", () -> code.getText().length() > 0);
        assertEquals("SPEC0011", code.getText().toString());
    }
}
