/*
 * Keeps the latest push token in a static field and saves each incoming message's data payload to
 * the local message store, stamped with the device's arrival time.
 */
package com.mobile.onepayexpress.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mobile.onepayexpress.model.FcmMessage;
import com.mobile.onepayexpress.sqlite.GcmMessageDataSource;

import java.util.Map;

// Receives the push key (sent to the server after login) and stores incoming push messages
public class MyFirebaseInstanceIDService extends FirebaseMessagingService {
    /**
     * Holds only the last token seen by this process and stays null until onNewToken runs.
     */
    public static String refreshedToken;

    @Override
    public void onNewToken(String token) {
        refreshedToken = token;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String icon = data.get("icon");
        // A missing or empty icon becomes "N/A".
        if (icon == null || icon.length() == 0) {
            icon = "N/A";
        }
        GcmMessageDataSource dataSource = new GcmMessageDataSource(this);
        // Opened and closed around a single insert; title, message and sender are stored as null
        // when the payload lacks them.
        dataSource.open();
        dataSource.insert(new FcmMessage(data.get("title"), data.get("message"), data.get("sender"),
                String.valueOf(System.currentTimeMillis()), icon));
        dataSource.close();
    }
}
