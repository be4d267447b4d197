package ru.pelraro.util.push.gcm

import android.os.Bundle
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import ru.pelraro.MailApplication

/**
 * The messaging service that the push transport's host calls: the data of each push message goes
 * to PushComponent.onMessageReceived, each new token to the push messages transport.
 */
class PushMessagingService : FirebaseMessagingService() {

    private val pushComponent get() = (application as MailApplication).pushComponent

    override fun onMessageReceived(message: RemoteMessage) {
        val data = Bundle()
        message.data.forEach { (key, value) -> data.putString(key, value) }
        pushComponent.onMessageReceived(data)
    }

    override fun onNewToken(token: String) {
        pushComponent.pushMessagesTransport.updateToken(token)
    }
}
