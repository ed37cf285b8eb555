package com.zenromex.playsync.service

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Receives Firebase Cloud Messaging callbacks and only logs them; no message or token is acted on
 * or stored here.
 */
class PlaySyncMessagingService : FirebaseMessagingService() {

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d("onMessageReceived", "From: ${remoteMessage.from}")

        Log.d("onMessageReceived", "Message data payload: ${remoteMessage.data}")

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            Log.d("onMessageReceived", "Message Notification Body: ${it.body}")
        }
    }

    /**
     * Called when the FCM registration token is refreshed.
     */
    override fun onNewToken(token: String) {
        // The token value itself is kept out of the log.
        Log.d("onNewToken", "Refreshed token received")
    }
}
