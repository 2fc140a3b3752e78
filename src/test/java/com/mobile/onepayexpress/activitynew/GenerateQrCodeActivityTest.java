package com.mobile.onepayexpress.activitynew;

import static com.mobile.onepayexpress.activitynew.WalletTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.ServerTestSupport;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.util.Apputils;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONObject;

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
        waitForToast("Invalid Amount");

        amount.setText("250");
        qr.findViewById(R.id.btn_generate).performClick();
        TextView message = qr.findViewById(R.id.tv_message);
        ImageView image = qr.findViewById(R.id.iv_qr);
        ServerTestSupport.waitFor("the QR code for Rs 250", () -> message.getText().toString().startsWith("Scan and pay Rs 250.00 to demoshop.vpa@upi")
                && image.getDrawable() != null);
    }

    @Test
    public void theServedQrImageIsABlackAndWhiteCodeNotAPlaceholder() throws Exception {
        String reply = CustomHttpClient.executeHttpGet(Apputils.Generate_qr.replace("<mob>", "9876500003").replace("<pass>", "3333")
                .replace("<imei>", WalletTestSupport.KEY).replace("<Amount>", "99.5"));
        String path = new JSONObject(reply).getJSONObject("Data").getString("QrCode");
        BufferedImage image = ImageIO.read(new URL(Apputils.IMAGEDOWNLOAD_Url1 + path));
        Set<Integer> colours = new HashSet<>();
        for (int x = 0; x < image.getWidth(); x += 3) {
            for (int y = 0; y < image.getHeight(); y += 3) colours.add(image.getRGB(x, y) & 0xFFFFFF);
        }
        assertEquals(Set.of(0x000000, 0xFFFFFF), colours);
    }
}
