package ru.pelraro.util.push.ack

import android.content.Intent

/**
 * Acknowledges the push a screen was opened from.
 */
interface AckPushHandler {

    fun handleAckPushIntent(intent: Intent?)
}
