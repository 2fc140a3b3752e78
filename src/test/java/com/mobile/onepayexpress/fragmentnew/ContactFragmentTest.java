/*
 * Robolectric tests of the tab that NewHomeActivity shows after a click on nav_more, covering the
 * operator support lists, the customer-care dial and the WhatsApp chat. Each test starts from the
 * same state: openContactTab logs in, builds the home activity and opens the tab. Tests read the
 * Intent the tab starts through the activity's shadow. supportList turns such an Intent into a
 * laid-out PrepaidSupportActivity list so that its rows can be read.
 */
package com.mobile.onepayexpress.fragmentnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.ServerTestSupport;
import com.mobile.onepayexpress.activitynew.NewHomeActivity;
import com.mobile.onepayexpress.activitynew.PrepaidSupportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {
    private NewHomeActivity home;

    @Before
    public void openContactTab() {
        // The login is stored before the activity is built, so that setup() creates the activity
        // with that login already in place.
        ServerTestSupport.loggedInAs(RuntimeEnvironment.getApplication(), "9876543210", "1234", "356938035643809");
        home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.nav_more).performClick();
        // Idling the main looper runs the tab switch the click posted, so the tab's views exist
        // before any test looks them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a tile and takes the Intent it started, then builds the support screen from that
     * Intent so its extras pick which list it shows. getNextStartedActivity removes the Intent it
     * returns, so a second call sees only its own tile's Intent.
     */
    private RecyclerView supportList(int tile) {
        home.findViewById(tile).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        PrepaidSupportActivity support = Robolectric.buildActivity(PrepaidSupportActivity.class, opened).setup().get();
        RecyclerView list = support.findViewById(R.id.rechargeRecyclerView);
        // A RecyclerView attaches child rows only during measure and layout, so without these
        // calls getChildCount would be 0. Child index i equals adapter position i only while every
        // row fits in the 1080×1920 box.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Reads the text of one view inside the i-th attached row. An index past the attached rows, or
     * an id the row lacks, throws instead of returning a value.
     */
    private String row(RecyclerView list, int i, int id) {
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    @Test
    public void supportListsShowOperatorNumbers() {
        RecyclerView mobile = supportList(R.id.Mobiletollfree);
        assertEquals(6, mobile.getChildCount());
        assertEquals("Airtel", row(mobile, 0, R.id.name));
        assertEquals("1503", row(mobile, 1, R.id.numbers));

        // A second tile on the same home screen; its list has its own row count and entries.
        RecyclerView dth = supportList(R.id.DTHtollfree);
        assertEquals(4, dth.getChildCount());
        assertEquals("Dish Tv", row(dth, 1, R.id.name));
        assertEquals("1800 258 3474", row(dth, 1, R.id.numbers));
    }

    @Test
    public void customerCareDialsItsNumber() {
        TextView customerCare = home.findViewById(R.id.customerCare);
        customerCare.performClick();
        // The click must start exactly one activity, the dial screen; a null here would fail on
        // getAction.
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number is the view's text with surrounding spaces removed, after the "tel:"
        // scheme.
        assertEquals("tel:" + customerCare.getText().toString().trim(), dial.getDataString());
    }

    @Test
    public void whatsAppOpensTheChatOnlyWhenInstalled() {
        View whatsapp = home.findViewById(R.id.whatsapp);
        whatsapp.performClick();
        // No app on the shadow package manager handles the chat link yet, so the click must start
        // nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        ComponentName chat = new ComponentName("com.whatsapp", "com.whatsapp.Conversation");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("https");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registering a WhatsApp conversation activity with an https VIEW filter lets the package
        // manager resolve the chat link. The same click must then start it.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(chat);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(chat, filter);
        whatsapp.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals("com.whatsapp", opened.getPackage());
        // The whatsapp view is itself a TextView, and its text is used as the phone number in the
        // chat link.
        assertEquals("https://api.whatsapp.com/send?phone=" + ((TextView) whatsapp).getText() + "&text=",
                opened.getDataString());
    }
}
