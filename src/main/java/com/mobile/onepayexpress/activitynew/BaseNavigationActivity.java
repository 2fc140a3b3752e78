/*
 * Gives subclasses a fragment-swapping method to implement and a helper that closes the soft
 * keyboard.
 */
package com.mobile.onepayexpress.activitynew;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

// Base of the screens that switch fragments from a navigation bar
public abstract class BaseNavigationActivity extends AppCompatActivity {

    abstract void replaceFragment(Fragment fragment, int containerId, String name);

    /**
     * Uses the focused view's window token; when nothing has focus, nothing happens.
     */
    void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
