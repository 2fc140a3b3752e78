/*
 * Reads the stored notification messages once when opened and shows them in a RecyclerView through
 * NotificationAdapter. It then saves how many were shown as the read count.
 */
package com.mobile.onepayexpress.activitynew;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.adapter.NotificationAdapter;
import com.mobile.onepayexpress.model.FcmMessage;
import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.sqlite.GcmMessageDataSource;

import java.util.List;

public class FCMmessageActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    private ImageView backarrow;
    List<FcmMessage> gMessagesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fcmmessage);
        backarrow = findViewById(R.id.backarrow);
        recyclerView = findViewById(R.id.messageRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The data source is opened only around the single get call and closed before the list is
        // shown.
        GcmMessageDataSource gcmMessageDataSource = new GcmMessageDataSource(this);
        gcmMessageDataSource.open();
        gMessagesList = gcmMessageDataSource.get("1000");
        gcmMessageDataSource.close();
        recyclerView.setAdapter(new NotificationAdapter(FCMmessageActivity.this, gMessagesList));
        // All stored messages are now read: NewHomeActivity's badge shows only those beyond this count
        PrefManager.savePref(this, PrefManager.PREF_MSG_COUNTER, gMessagesList.size());
    }
}
