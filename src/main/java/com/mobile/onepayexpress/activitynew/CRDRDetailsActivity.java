/*
 * A StatementActivity2 screen titled "Send Balance Report", whose URL is Apputils.TopupBalance_Url
 * with its <usr> place set to the stored user type, URL-encoded.
 */
package com.mobile.onepayexpress.activitynew;

import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.util.Apputils;

import java.net.URLEncoder;

// "Send Balance Report": money sent to and received from other retailers, shown as the statement's rows
public class CRDRDetailsActivity extends StatementActivity2 {

    @Override
    protected String title() {
        return "Send Balance Report";
    }

    @Override
    protected String url() {
        return Apputils.TopupBalance_Url
                .replaceAll("<usr>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERTYPE)));
    }
}
