/*
 * Shows a contact screen whose four views each start a different action. The WhatsApp number opens
 * a chat, the customer-care number opens the dialer, and the two toll-free rows open
 * PrepaidSupportActivity with a "prepaid" or "dth" flag. onCreateView inflates the layout and
 * initComponent then binds the views and listeners, so each listener reads its number from the
 * TextView as it is shown at click time.
 */
package com.mobile.onepayexpress.fragmentnew;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.activitynew.PrepaidSupportActivity;

import java.net.URLEncoder;

public class ContactFragment extends BaseFragment {
    View view; String TAG = "ReportFragment";
    private TextView whatsapp; private TextView customerCare;private RelativeLayout Mobiletollfree,DTHtollfree;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_contact, container, false);
        initComponent();
        return view;
    }
    private void initComponent(){
        whatsapp = (TextView) view.findViewById(R.id.whatsapp);
        customerCare = (TextView) view.findViewById(R.id.customerCare);

        Mobiletollfree = (RelativeLayout) view.findViewById(R.id.Mobiletollfree);
        DTHtollfree = (RelativeLayout) view.findViewById(R.id.DTHtollfree);

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat target is the visible text, trimmed, so changing the layout's text
                // changes whom the chat opens with.
                openWhatsApp(whatsapp.getText().toString().trim());
            }
        });
        Mobiletollfree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),PrepaidSupportActivity.class).putExtra("flag","prepaid"));
            }
        });
        DTHtollfree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),PrepaidSupportActivity.class).putExtra("flag","dth"));
            }
        });
        customerCare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only fills the dialer with the number; the user still has to press
                // call, so no call permission is needed.
                intent.setData(Uri.parse("tel:"+customerCare.getText().toString().trim()));
                startActivity(intent);
            }
        });
    }

    private void openWhatsApp(String whatsAppNumber) {
        PackageManager pm = getActivity().getPackageManager();
        Intent waIntent = new Intent(Intent.ACTION_VIEW);
        try {
            String text = "";// Replace with your message.
            // The link uses the api.whatsapp.com send endpoint with the phone number as given and
            // the message URL-encoded as UTF-8.
            String url = "https://api.whatsapp.com/send?phone=" + whatsAppNumber +
                    "&text=" + URLEncoder.encode(text, "UTF-8");
            // Restricting the intent to the WhatsApp package keeps a browser from taking the link.
            waIntent.setPackage("com.whatsapp");
            waIntent.setData(Uri.parse(url));
            // When no installed app handles the intent, resolveActivity returns null and the click
            // does nothing, without any message.
            if (waIntent.resolveActivity(pm) != null) {
                getActivity().startActivity(waIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
