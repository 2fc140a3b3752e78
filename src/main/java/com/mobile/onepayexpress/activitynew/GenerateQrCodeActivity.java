package com.mobile.onepayexpress.activitynew;

import android.app.Activity;

public class GenerateQrCodeActivity extends Activity {
}
