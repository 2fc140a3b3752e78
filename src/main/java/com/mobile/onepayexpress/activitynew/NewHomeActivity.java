package com.mobile.onepayexpress.activitynew;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.fragmentnew.ContactFragment;
import com.mobile.onepayexpress.fragmentnew.DashboardFragment;
import com.mobile.onepayexpress.fragmentnew.ProfileFragment;
import com.mobile.onepayexpress.fragmentnew.ReportFragment;
import com.mobile.onepayexpress.model.FcmMessage;
import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.sqlite.GcmMessageDataSource;
import com.mobile.onepayexpress.util.Apputils;

import java.util.List;

public class NewHomeActivity extends BaseNavigationActivity {
    private TextView tv_counter, tv_userdetail;
    private RelativeLayout rltv_notification;
    private ImageView refferearn;
    private BottomNavigationView bottomNavigationView;
    List<FcmMessage> gMessagesList;
    public static GcmMessageDataSource gcmMessageDataSource;
    int readCount = 0;
    private String TAG = "NewHomeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainnew);
        initComponent();

        // The first dashboard also goes onto the back stack through replaceFragment.
        replaceFragment(new DashboardFragment(), R.id.frame, DashboardFragment.class.getName());

    }
    private void initComponent() {
        tv_counter = findViewById(R.id.tv_counter);
        tv_userdetail = findViewById(R.id.tv_userdetail);
        refferearn = findViewById(R.id.refferearn);

        rltv_notification = findViewById(R.id.rltv_notification);
        tv_userdetail.setText(PrefManager.getPref(this, PrefManager.PREF_USERNAME_NAME));
        rltv_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewHomeActivity.this, FCMmessageActivity.class));

            }
        });
        refferearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewHomeActivity.this, ReferandEarnActivity.class));

            }
        });
        bottomNavigationView=findViewById(R.id.bottomlayout);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item)  {
                // Returning true marks the tapped item as selected; logout returns false, so the
                // shown tab stays selected while the user answers the dialog.
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        replaceFragment(new DashboardFragment(), R.id.frame,
                                DashboardFragment.class.getName());
                        return true;
                    case R.id.nav_profiles:
                        replaceFragment(new ProfileFragment(), R.id.frame, ProfileFragment.class.getName());
                        return true;
                    case R.id.nav_Report:
                        replaceFragment(new ReportFragment(), R.id.frame, ReportFragment.class.getName());
                        return true;
                    case R.id.nav_more:
                            replaceFragment(new ContactFragment(), R.id.frame, ContactFragment.class.getName());
                        return true;

                    case R.id.nav_logout:
                        final AlertDialog.Builder builder = new AlertDialog.Builder(NewHomeActivity.this);
                        builder.setMessage("Are you sure you want Logout?");
                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Logout blanks the stored display name, credentials and login
                                // flag rather than removing the keys.
                                PrefManager.savePref(NewHomeActivity.this, PrefManager.PREF_USERNAME_NAME, "");
                                PrefManager.savePref(NewHomeActivity.this, PrefManager.PREF_USERNAME, "");
                                PrefManager.savePref(NewHomeActivity.this, PrefManager.PREF_PASSWORD, "");
                                PrefManager.savePref(NewHomeActivity.this, PrefManager.PREF_LOGIN, "");
                                // This activity is finished before the login screen starts, so
                                // going back from login cannot return here.
                                finish();
                                startActivity(new Intent(NewHomeActivity.this,NewLoginActivity.class));
                            }});
                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();

                        return false;
                }
                return true;
            }
        });
        // Any failure while opening or reading the message store is swallowed, leaving the badge
        // as the layout defines it.
        try {
            // This is a public static field, so other classes can reach the data source, and
            // each creation of this activity replaces it; it is closed once the messages are read.
            gcmMessageDataSource = new GcmMessageDataSource(this);
            gcmMessageDataSource.open();
            gMessagesList = gcmMessageDataSource.get("1000");
            gcmMessageDataSource.close();
            readCount = PrefManager.getIntPref(this, PrefManager.PREF_MSG_COUNTER);
            Log.e(TAG, "gMessagesList   " + gMessagesList.size());
            Log.e(TAG, "readCount   " + readCount);

            // Show the number of messages beyond the stored counter as unread badge
            if (gMessagesList.size() > readCount) {
                // For example, 12 stored messages with a counter of 9 show a badge of 3; a counter
                // of 12 or more hides the badge.
                int i = gMessagesList.size() - readCount;
                tv_counter.setVisibility(View.VISIBLE);
                tv_counter.setText(String.valueOf(i));
            } else
                tv_counter.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }
    @Override
    void replaceFragment(Fragment baseFragment, int id, String name) {
        hideKeyboard();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Only enter and exit animations are set, so popping the back stack runs without
        // animation.
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(id, baseFragment);
        fragmentTransaction.addToBackStack(baseFragment.toString());
        fragmentTransaction.commit();
    }
    @Override
    public void onBackPressed() {
        int size = Apputils.FRAGMENT_INDEX ;
    }
}
