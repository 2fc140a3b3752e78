/*
 * Static helpers that read and write string and int values in the app's default SharedPreferences
 * under the key constants declared here. Writes use apply, so they reach memory at once and disk
 * later without blocking the caller.
 */
package com.mobile.onepayexpress.prefrence;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mobile.onepayexpress.util.Apputils;

public class PrefManager {
    // Kept in the default preferences under the names that some screens read there directly
    public static final String PREF_USERNAME = Apputils.USER_NAME_PREFERENCE;
    public static final String PREF_PASSWORD = Apputils.PASSWORD_PREFERENCE;
    public static final String PREF_USERTYPE = Apputils.USRTYPE_PREFERENCE;
    public static final String PREF_USERNAME_NAME = "username_name";
    public static final String PREF_LOGIN = "login";
    public static final String PREF_REMEBER = "remember";
    public static final String PREF_RUSERNAME = "remember_username";
    public static final String PREF_RPASSWORD = "remember_password";
    public static final String PREF_MSG_COUNTER = "msg_counter";

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void savePref(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static void savePref(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    /**
     * A missing key reads as "" here and as 0 in getIntPref, so an unset value can't be told apart
     * from a stored "" or 0.
     */
    public static String getPref(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    /**
     * Reading a key with the other type, such as getPref on a key saved as an int, throws
     * ClassCastException.
     */
    public static int getIntPref(Context context, String key) {
        return getPrefs(context).getInt(key, 0);
    }
}
