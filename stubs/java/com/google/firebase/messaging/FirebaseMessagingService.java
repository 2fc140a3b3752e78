// Stand-in for firebase-messaging's FirebaseMessagingService. The real library is on Maven Central, but it
// gets its token and messages only from Google Play services for a configured Firebase project, neither of
// which can be had here (under Robolectric its own delivery path hands the app nothing). Here a message or
// token reaches the app's service by calling onMessageReceived / onNewToken, as the library does.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
