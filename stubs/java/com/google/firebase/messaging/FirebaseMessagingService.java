// Stand-in for Firebase Messaging's FirebaseMessagingService: whoever plays Firebase (a test, the start)
// calls onMessageReceived / onNewToken on the service that the manifest declares.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
