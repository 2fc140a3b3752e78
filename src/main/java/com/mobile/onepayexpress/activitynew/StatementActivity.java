package com.mobile.onepayexpress.activitynew;

import android.app.Activity;

public class StatementActivity extends Activity {
}
