/*
 * Shows the signed-in user's profile. onCreateView inflates the layout and wires three views to
 * open the edit-profile, referral-list and change-password screens. Only when a network is
 * available does it call getUSerInfo. That method builds the request URL from the stored username,
 * password and device IMEI, shows a progress dialog and posts the request on a background thread.
 * The reply goes to a Handler on the main thread, which dismisses the dialog and fills the text
 * views from the JSON reply.
 */
package com.mobile.onepayexpress.fragmentnew;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.activitynew.ChangePasswordActivity;
import com.mobile.onepayexpress.activitynew.MyProfile;
import com.mobile.onepayexpress.activitynew.MyRefferalListActivity;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ProfileFragment extends BaseFragment {

    String TAG = "ProfileFragment";
    View view;
    /**
     * These labels are filled only from the server reply in handleMessage; when offline or when
     * the reply fails they keep whatever the layout gives them.
     */
    private TextView tvuname, tvmobile, tvcompanyname, tvemail, tvaadhar, tvpan, tvgst, editProfile;
    CardView changePassword, refferal;

    /**
     * Created in getUSerInfo and dismissed by the handler on every reply, failures included,
     * because run always sends exactly one message.
     */
    Dialog dialog;

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view must be inflated and stored before initComponent runs, since every widget
        // lookup goes through this field.
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        initComponent();

        // When offline no request is made, so no dialog appears and the profile fields stay as the
        // layout sets them.
        if (!Apputils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            getUSerInfo();
        }
        return view;
    }

    private void initComponent() {
        tvuname = view.findViewById(R.id.tvuname);
        tvmobile = view.findViewById(R.id.tvmobile);
        tvcompanyname = view.findViewById(R.id.tvcompanyname);
        tvemail = view.findViewById(R.id.tvemail);
        tvaadhar = view.findViewById(R.id.tvaadhar);
        tvpan = view.findViewById(R.id.tvpan);
        tvgst = view.findViewById(R.id.tvgst);
        editProfile = view.findViewById(R.id.editProfile);
        changePassword = view.findViewById(R.id.changePassword);
        refferal = view.findViewById(R.id.refferal);

        editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyProfile.class));
            }
        });

        refferal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyRefferalListActivity.class));
            }
        });
        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
            }
        });
    }

    /**
     * Runs once per onCreateView. Each placeholder is replaced with a URL-encoded value, so spaces
     * or & in the stored password can't split the query string. The placeholder patterns contain
     * no regex metacharacters, so replaceAll matches them literally.
     */
    private void getUSerInfo() {
        // Fill the credential placeholders in the profile request URL
        String urllogin = new String(Apputils.USer_Info_Url)
                .replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(getActivity(), PrefManager.PREF_USERNAME)))
                .replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(getActivity(), PrefManager.PREF_PASSWORD)))
                .replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getIMEI(getActivity())));

        // Shown before the thread starts so progress is visible for the whole round trip; the
        // handler is the only place that dismisses it.
        dialog = AppUtilsCommon.showDialogProgressBarNew(getActivity());

        new Thread() {
            // Created as a field initializer, so it is built while new Thread() is constructed on
            // the calling main thread and binds to that thread's Looper. That is why handleMessage
            // may touch views, and why creating it inside run() would break.
            Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    switch (msg.what) {
                        case 2:
                            dialog.dismiss();
                            // The fragment may have been detached while the request ran; the
                            // dialog is still dismissed first, then nothing else is shown.
                            if (getActivity() == null) {
                                break;
                            }
                            String response = msg.getData().getString("text").trim();
                            System.out.println("Response = " + response);
                            // An empty reply is what run sends when the HTTP call threw, so this
                            // branch reports a connection error rather than a parse error.
                            if (response != null && !response.equals("")) {
                                try {
                                    // Every getString throws if its key is missing or the reply is
                                    // not a JSON object. All nine are read before any setText, so
                                    // a failure jumps to the catch with no view changed and never
                                    // shows a half-filled profile.
                                    JSONObject json = new JSONObject(response);
                                    String UserId = json.getString("Id").trim();
                                    String UserName = json.getString("UserName").trim();
                                    String UserMobileNo = json.getString("MobileNo").trim();
                                    String UserEmail = json.getString("Email").trim();
                                    String Referral_By = json.getString("Referral_By").trim();
                                    String CompanyName = json.getString("CompanyName").trim();
                                    String AddharNo = json.getString("AddharNo").trim();
                                    String PANNo = json.getString("PANNo").trim();
                                    String GSTNo = json.getString("GSTNo").trim();

                                    tvuname.setText(UserName);
                                    tvmobile.setText(UserMobileNo);
                                    tvemail.setText(UserEmail);
                                    tvcompanyname.setText(CompanyName);
                                    tvaadhar.setText(AddharNo);
                                    tvpan.setText(PANNo);
                                    tvgst.setText(GSTNo);


                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), "Unable to fetch data from server", Toast.LENGTH_SHORT).show();
                                }


                            } else {
                                Toast.makeText(getActivity(), "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                            }

                            break;
                    }

                }
            };

            public void run() {
                String response = "";
                // what = 2 is the only case the handler acts on; any other value would leave the
                // dialog open.
                Message msg = Message.obtain();
                msg.what = 2;
                // Every path attaches the response under "text". It starts as "" and changes only
                // when the post returns, so a thrown call hands the handler an empty string.
                try {
                    response = CustomHttpClient.executeHttpPost(urllogin);

                    Bundle b = new Bundle();
                    b.putString("text", response);
                    msg.setData(b);
                } catch (IOException e) {
                    Bundle b = new Bundle();
                    b.putString("text", response);
                    msg.setData(b);
                    e.printStackTrace();
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", response);
                    msg.setData(b);
                    e.printStackTrace();
                    e.printStackTrace();
                }


                // Exactly one message per run, so the dialog opened in getUSerInfo is always
                // dismissed.
                grpmessageHandler2.sendMessage(msg);
            }

        }.start();
    }
}
