package ru.pelraro.util.push

import android.app.Activity
import android.content.Intent
import ru.pelraro.MailAppHost
import ru.pelraro.util.push.ack.AckPushHandler

/**
 * Reports the opening of a push that asks for an acknowledgement (its intent carries
 * EXTRA_ACK_ID) as the "PushAck" analytics event. The extra is removed, so a screen recreated
 * with the same intent does not acknowledge twice.
 */
class AckPushProxyHandler(private val activity: Activity) : AckPushHandler {

    override fun handleAckPushIntent(intent: Intent?) {
        val ackId = intent?.getStringExtra(EXTRA_ACK_ID) ?: return
        intent.removeExtra(EXTRA_ACK_ID)
        (activity.application as MailAppHost).analyticsLogger.logEvent("PushAck", mapOf("ack_id" to ackId))
    }

    companion object {
        const val EXTRA_ACK_ID = "push_ack_id"
    }
}
