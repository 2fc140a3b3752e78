/*
 * Test helpers that drive screens against the server and read what it logged. waitFor is the
 * polling loop that tests use after any action whose call runs on a background thread. The two log
 * readers scan the server's log file under target and keep the last matching line.
 */
package com.mobile.onepayexpress;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.util.Apputils;

import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/** Helpers for tests that run the app's screens against the stand-in server (stubs/server). */
public final class ServerTestSupport {

    private ServerTestSupport() {
    }

    /** Idles the main looper until the condition holds; the app's calls run on real threads. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is twenty seconds from now. Each pass idles the main looper first, so
        // results the app's threads posted back are delivered before the condition is checked,
        // then sleeps 50 ms.
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Reached only when the deadline passes; fail throws with a message naming what was
        // awaited.
        fail("timed out waiting for " + what);
    }

    /** Stores what a successful login stores, for tests of screens behind the login. */
    public static void loggedInAs(Context context, String mobile, String password, String authKey) {
        PrefManager.savePref(context, PrefManager.PREF_USERNAME, mobile);
        PrefManager.savePref(context, PrefManager.PREF_PASSWORD, password);
        PrefManager.savePref(context, PrefManager.PREF_LOGIN, "true");
        // The AuthKey is saved under the same preference key that getIMEI reads.
        PrefManager.savePref(context, Apputils.IMEI_PREFERENCE, authKey);
    }

    /** The account's balance as the server answers BalUpdate (the seed accounts' AuthKey). */
    public static String balance(String mobile, String password) throws Exception {
        // Only the password is URL-encoded; the mobile is inserted as is. The AuthKey is this
        // fixed value, not the one saved by loggedInAs. A reply without Data or Balance throws
        // JSONException.
        String body = CustomHttpClient.executeHttpPost(Apputils.Balance_Url.replace("<mob>", mobile).replace("<pass>", URLEncoder.encode(password, "UTF-8"))
                .replace("<imei>", "356938035643809"));
        return new JSONObject(body).getJSONObject("Data").getString("Balance");
    }

    /** Fails unless the server logged a request to this call and its URL (not its POST form) carried no password. */
    public static void assertPasswordNotInUrl(String call) throws Exception {
        String last = null;
        for (String line : Files.readAllLines(Paths.get("target/stand-in/server.log"))) {
            // The call name must be followed by a query or a space, so a call whose name merely
            // starts with the same text is not matched. The last matching line wins.
            if (line.contains(".asmx/" + call + "?") || line.contains(".asmx/" + call + " ")) {
                last = line;
            }
        }
        // The text before the first " form " or " => " is treated as the URL. A line such as "GET
        // /S.asmx/Login?mob=1&Password=2 => ok" fails. Finding no line at all also fails, with
        // null in the message.
        if (last == null || last.split(" form | => ")[0].toLowerCase().contains("password=")) {
            fail("password in the URL of " + call + ": " + last);
        }
    }

    /** The last OTP the server logged for this mobile number and AuthKey. */
    public static String otpFromServerLog(String mobile, String authKey) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("target/stand-in/server.log"));
        String otp = null;
        for (String line : lines) {
            String[] parts = line.trim().split(" ");
            // Only four-token lines of the form OTP, mobile, authKey, code count. Later lines
            // overwrite earlier ones, so the most recent OTP is returned.
            if (parts.length == 4 && parts[0].equals("OTP") && parts[1].equals(mobile) && parts[2].equals(authKey)) {
                otp = parts[3];
            }
        }
        if (otp == null) {
            fail("no OTP logged for " + mobile);
        }
        return otp;
    }
}
