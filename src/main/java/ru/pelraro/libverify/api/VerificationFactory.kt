package ru.pelraro.libverify.api

import com.vk.auth.verification.libverify.DefaultLogReceiver

/**
 * Switches of the phone verification library. The library itself is not part of this build, so
 * the switches are only kept.
 */
object VerificationFactory {

    @Volatile
    private var debugMode = false

    @Volatile
    private var logReceiver: DefaultLogReceiver? = null

    @JvmStatic
    fun enableDebugMode() {
        debugMode = true
    }

    @JvmStatic
    fun setLogReceiver(receiver: DefaultLogReceiver) {
        logReceiver = receiver
    }
}
