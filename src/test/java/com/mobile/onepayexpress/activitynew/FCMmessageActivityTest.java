/*
 * Feeds push messages to the app's messaging service and checks three things on the home screen
 * and message list. These are the unread badge, the newest-first order, and that viewing the list
 * clears the badge. Each call to home() builds a new screen, so the badge is read as it is set up
 * on creation.
 */
package com.mobile.onepayexpress.activitynew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.ServerTestSupport;
import com.mobile.onepayexpress.service.MyFirebaseInstanceIDService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FCMmessageActivityTest {

    @Before
    public void logIn() {
        ServerTestSupport.loggedInAs(RuntimeEnvironment.getApplication(), "9876543210", "1234", "356938035643809");
    }

    // What the messaging library does with a push message: hands it to the app's service
    private void push(String title, String message) {
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("message", message);
        data.putString("sender", "admin");
        // The service is created through Robolectric and called directly. A minute of looper time
        // then runs anything it posted, whether delayed or not.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    }

    private NewHomeActivity home() {
        return Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    }

    private int badge(NewHomeActivity home) {
        TextView counter = home.findViewById(R.id.tv_counter);
        // A hidden counter is taken as zero unread.
        return counter.getVisibility() == View.VISIBLE ? Integer.parseInt(counter.getText().toString()) : 0;
    }

    private String row(RecyclerView list, int i, int id) {
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    @Test
    public void pushedMessageRaisesBadgeIsListedNewestFirstAndViewingHidesBadge() {
        push("Offer", "Cashback on recharges");
        // The badge is compared with its value after the first push rather than with a fixed
        // number.
        int before = badge(home());
        push("Wallet", "Balance credited");
        NewHomeActivity home = home();
        assertEquals(before + 1, badge(home));

        home.findViewById(R.id.rltv_notification).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        FCMmessageActivity messages = Robolectric.buildActivity(FCMmessageActivity.class, opened).setup().get();
        RecyclerView list = messages.findViewById(R.id.messageRecyclerView);
        // Laying out at 1080 by 1920 px makes the RecyclerView create a child per message. Exactly
        // two children means only the two pushed messages are listed.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        // Row 0 holds the later push, which shows newest first. The title is read from the view
        // whose id is productImage.
        assertEquals("Wallet", row(list, 0, R.id.productImage));
        assertEquals("Balance credited", row(list, 0, R.id.t2));
        assertEquals("Offer", row(list, 1, R.id.productImage));

        // A home screen built after the list was opened must show no badge.
        assertEquals(0, badge(home()));
    }
}
