/*
 * Drives the load-money screen's dynamic QR row: row 2 of the gateway list opens
 * GenerateQrCodeActivity, a zero amount is refused, and a valid amount makes the server's QR image
 * and pay message appear. Both screens come from WalletTestSupport, which supplies the logged-in
 * load-money screen and the click on the list row.
 */
package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.activitynew.WalletTestSupport.waitForToast;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.ServerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GenerateQrCodeActivityTest {

    @Test
    public void dynamicQrRowShowsTheServersQrCodeForTheAmount() {
        LoadmoneyActivity1 lm = WalletTestSupport.loadMoney();
        WalletTestSupport.row(LoadmoneyActivity1.ListViewloadmny, 2).performClick();
        GenerateQrCodeActivity qr = WalletTestSupport.started(lm, GenerateQrCodeActivity.class);
        EditText amount = qr.findViewById(R.id.edtlmamnt);
        amount.setText("0");
        qr.findViewById(R.id.btn_generate).performClick();
        // An amount of 0 is rejected before any QR is requested.
        waitForToast("Invalid Amount");

        amount.setText("250");
        qr.findViewById(R.id.btn_generate).performClick();
        TextView message = qr.findViewById(R.id.tv_message);
        ImageView image = qr.findViewById(R.id.iv_qr);
        // Polls until both the text and the image are filled in, since they arrive from an
        // asynchronous reply; the amount is shown with two decimals, so "250" becomes "Rs 250.00".
        ServerTestSupport.waitFor("the QR code for Rs 250", () -> message.getText().toString().startsWith("Scan and pay Rs 250.00 to demoshop.vpa@upi")
                && image.getDrawable() != null);
    }
}
