/*
 * Sends the app to the home screen when a saved login flag says "true", otherwise to the login
 * screen, and then closes itself so Back does not return here.
 */
package com.mobile.onepayexpress.activitynew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.onepayexpress.prefrence.PrefManager;

public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Login writes PREF_LOGIN "true"; logout and change password blank it.
        if (PrefManager.getPref(this, PrefManager.PREF_LOGIN).equalsIgnoreCase("true")) {
            startActivity(new Intent(SplashScreen.this, NewHomeActivity.class));
        } else {
            startActivity(new Intent(SplashScreen.this, NewLoginActivity.class));
        }
        finish();
    }
}
