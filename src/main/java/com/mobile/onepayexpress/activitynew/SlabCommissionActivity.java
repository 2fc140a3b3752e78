package com.mobile.onepayexpress.activitynew;

import android.app.Activity;

public class SlabCommissionActivity extends Activity {
}
