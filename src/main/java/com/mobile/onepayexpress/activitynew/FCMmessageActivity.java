package com.mobile.onepayexpress.activitynew;

import android.app.Activity;

public class FCMmessageActivity extends Activity {
}
