package com.vk.auth.verification.libverify

import com.vk.superapp.core.utils.WebLogger

/** Receives the debug log of libverify and writes it to the SDK log. */
class DefaultLogReceiver {

    fun v(tag: String, message: String) = WebLogger.d("$tag: $message")

    fun d(tag: String, message: String) = WebLogger.d("$tag: $message")

    fun e(tag: String, message: String, throwable: Throwable? = null) = WebLogger.e("$tag: $message", throwable)
}
