/*
 * Receives Firebase messages, logs them, and for one sender routes each to the Pecka or Apatika
 * handler by its eventType; a new token is registered with both.
 */
package core.service

import app.send
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import core.FCMMsg
import shared.log

class BenuFcmService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        log(message.data, "BENU_FCM_MESSAGE")
        // Messages from any other sender are only logged.
        if (message.senderId == "FCM_SENDER_ID_PLACEHOLDER"){
            // Messages whose event type is not a known Pecka type are handled as Apatika notifications
            val type: PeckaNotificationType? = catching(null) {
                // valueOf throws for names that match no constant, so a missing or unknown
                // eventType ends up as null here.
                PeckaNotificationType.valueOf(message.data["eventType"] ?: "")
            }
            if (type != null){
                handlePeckaNotification(this, message, type)
            } else {
                handleApatikaNotification(this, message)
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        send(FCMMsg.RegisterApatikaFcmToken(token))
        send(FCMMsg.RegisterPeckaFcmToken(token = token))
    }
}
