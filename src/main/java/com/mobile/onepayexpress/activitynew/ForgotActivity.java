package com.mobile.onepayexpress.activitynew;

import android.app.Activity;

public class ForgotActivity extends Activity {
}
