package com.mobile.onepayexpress.fragmentnew;

import static com.mobile.onepayexpress.ServerTestSupport.assertPasswordNotInUrl;
import static com.mobile.onepayexpress.ServerTestSupport.balance;
import static com.mobile.onepayexpress.ServerTestSupport.loggedInAs;
import static com.mobile.onepayexpress.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.activitynew.NewHomeActivity;
import com.mobile.onepayexpress.activitynew.NewLoginActivity;
import com.mobile.onepayexpress.activitynew.NewUPIATMActivity;
import com.mobile.onepayexpress.activitynew.OfferActivity;
import com.mobile.onepayexpress.activitynew.PostpaidActivity;
import com.mobile.onepayexpress.activitynew.PrepaidActivity;
import com.mobile.onepayexpress.activitynew.ProviderActivity;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.util.Apputils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest {

    /**
     * SIGNS_PASSWORD, read as Java source, is Log$in&1\ a. It holds a dollar sign, an ampersand, a
     * backslash and a space, so that login requests are built with characters that need care in
     * URLs and in regex replacements.
     */
    private static final String MOBILE = "9876543210", PASSWORD = "1234", KEY = "356938035643809";
    private static final String SIGNS_MOBILE = "9876500011", SIGNS_PASSWORD = "Log$in&1\\ a";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Strips the rupee sign and surrounding spaces, then parses the rest; for example "₹ 150.50"
     * gives 150.50. A thousands separator or an empty text would throw NumberFormatException.
     */
    private static BigDecimal rupees(TextView view) {
        return new BigDecimal(view.getText().toString().replace("₹", "").trim());
    }

    @Test
    public void showsServerFiguresAndBannersAndTilesOpenTheirScreens() throws Exception {
        loggedInAs(context, MOBILE, PASSWORD, KEY);
        ActivityController<NewHomeActivity> controller = Robolectric.buildActivity(NewHomeActivity.class).setup();
        NewHomeActivity home = controller.get();
        TextView amount = home.findViewById(R.id.amount), sale = home.findViewById(R.id.todaysale);
        // An empty amount means the dashboard reply has not been applied yet. Once it is filled,
        // the balance and sale are read once as the baseline for the later checks.
        waitFor("the dashboard", () -> amount.getText().length() > 0);
        BigDecimal balance = rupees(amount), todaySale = rupees(sale);
        assertPasswordNotInUrl("DashBoard_Details");
        assertTrue(((TextView) home.findViewById(R.id.News)).getText().toString().contains("Welcome to the Recharge Portal."));
        ViewPager pager = home.findViewById(R.id.pager);
        // The banner pager has exactly three pages; the wait below needs the first page's image to
        // be loaded as well.
        assertEquals(3, pager.getAdapter().getCount());
        waitFor("a banner image", () -> pager.getChildCount() > 0
                && ((ImageView) pager.getChildAt(0).findViewById(R.id.imageView)).getDrawable() != null);

        // every tile opens its screen
        Object[][] tiles = {{"Prepaid", PrepaidActivity.class, "prepaid"}, {"Postpaid", PostpaidActivity.class, "prepaid"},
                {"DTH", ProviderActivity.class, "dth"}, {"UPI ATM", NewUPIATMActivity.class, null},
                {"Electricity", ProviderActivity.class, "electricity"}, {"Landline", ProviderActivity.class, "landline"},
                {"Gas", ProviderActivity.class, "gas"}, {"Brodband", ProviderActivity.class, "brodband"},
                {"Water", ProviderActivity.class, "water"}, {"Shopping", OfferActivity.class, null}};
        // RecyclerView.getAdapter returns a raw Adapter, so assigning it to a typed variable needs
        // this suppression. Each tiles row holds the tile's label, the screen it must open and its
        // "flag" extra, where null means no extra at all.
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> grid = ((RecyclerView) home.findViewById(R.id.rechargeRecyclerView)).getAdapter();
        assertEquals(tiles.length, grid.getItemCount());
        for (int i = 0; i < tiles.length; i++) {
            // Rows are created and bound by hand for each position instead of through layout, so
            // all ten tiles are checked whatever the screen size.
            RecyclerView.ViewHolder row = grid.onCreateViewHolder((RecyclerView) home.findViewById(R.id.rechargeRecyclerView), 0);
            grid.onBindViewHolder(row, i);
            assertEquals(tiles[i][0], ((TextView) row.itemView.findViewById(R.id.name)).getText().toString());
            row.itemView.findViewById(R.id.line).performClick();
            // Taking the started Intent also removes it, so each loop pass checks only the Intent
            // of its own click.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) tiles[i][1]).getName(), next.getComponent().getClassName());
            // getStringExtra returns null when the extra is absent, which matches the null entries
            // in tiles.
            assertEquals(tiles[i][2], next.getStringExtra("flag"));
        }

        // a recharge made meanwhile shows in the balance and today's sale when the dashboard comes back
        String recharge = Apputils.RECHARGE_Url.replaceAll("<mob>", MOBILE).replaceAll("<pass>", PASSWORD).replaceAll("<imei>", KEY)
                .replaceAll("<rtyp>", "RR").replaceAll("<opt>", "Airtel").replaceAll("<amt>", "10").replaceAll("<rmob>", "9876512345")
                .replaceAll("<cir>", "Delhi");
        assertTrue(CustomHttpClient.executeHttpPost(recharge).contains("\"Status\":\"True\""));
        // Taking the activity through pause, stop, restart, start and resume makes the dashboard
        // come back, which is when it reloads its figures.
        controller.pause().stop().restart().start().resume();
        // compareTo ignores scale, so 160 and 160.00 match. With a baseline sale of 150, the wait
        // ends once the screen shows 160.
        waitFor("the new figures", () -> rupees(sale).compareTo(todaySale.add(BigDecimal.TEN)) == 0);
        String held = new JSONObject(CustomHttpClient.executeHttpPost(Apputils.Balance_Url.replaceAll("<mob>", MOBILE)
                .replaceAll("<pass>", PASSWORD).replaceAll("<imei>", KEY))).getJSONObject("Data").getString("Balance");
        // The balance on screen must be exactly the server's Data.Balance text, with nothing
        // added. It must also be lower than the baseline read before the recharge.
        assertEquals(held, amount.getText().toString());
        assertTrue(rupees(amount).compareTo(balance) < 0);
    }

    @Test
    public void credentialsThatDontMatchLogOut() {
        // The stored password "9999" does not match the account, so the dashboard load is refused.
        loggedInAs(context, MOBILE, "9999", KEY);
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // The screen finishes itself, shows the toast, opens the login screen and empties the
        // stored login; all four are checked below.
        waitFor("the logout", () -> home.isFinishing());
        assertEquals("You need to Login...!!!", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", PrefManager.getPref(context, PrefManager.PREF_LOGIN));
    }

    @Test
    public void passwordWithSignsLoadsAndBannersStopOnceTheDashboardIsLeft() throws Exception {
        loggedInAs(context, SIGNS_MOBILE, SIGNS_PASSWORD, KEY);
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        TextView amount = home.findViewById(R.id.amount);
        waitFor("the dashboard", () -> amount.getText().length() > 0);
        // The balance shown must be the one the server holds for this account, so the password
        // with special characters reached the server intact.
        assertEquals(balance(SIGNS_MOBILE, SIGNS_PASSWORD), amount.getText().toString());

        // another tab replaces the dashboard; its banners stop turning
        ViewPager pager = home.findViewById(R.id.pager);
        home.findViewById(R.id.nav_profiles).performClick();
        // One second on the main looper runs the tab switch and any timer steps already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int shown = pager.getCurrentItem();
        // the slider moves on every second tick of its 3 s timer
        long end = System.currentTimeMillis() + 6500;
        waitFor("two slider periods", () -> System.currentTimeMillis() > end);
        assertEquals(shown, pager.getCurrentItem());
    }

    @Test
    public void reloadAnsweredAfterTheScreenIsGoneIsDropped() {
        loggedInAs(context, MOBILE, PASSWORD, KEY);
        ActivityController<NewHomeActivity> controller = Robolectric.buildActivity(NewHomeActivity.class).setup();
        TextView amount = controller.get().findViewById(R.id.amount);
        waitFor("the dashboard", () -> amount.getText().length() > 0);

        // the screen comes back (a reload starts) and is gone before the reply
        controller.pause().stop().restart().start().resume().pause().stop().destroy();
        AtomicBoolean answered = new AtomicBoolean();
        // The serial executor runs its tasks one after another in the order they were queued. This
        // marker therefore runs only after any task queued before it on that executor.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> answered.set(true));
        waitFor("the reload's reply", answered::get);
        // Idling delivers whatever result was posted back to the main thread, so a failing late
        // reply would throw here.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
