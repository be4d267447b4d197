package com.vk.auth.main

import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.internal.VkConnectCommonConfig
import java.util.concurrent.CopyOnWriteArrayList

/** The registry of auth callbacks and the common config of the library. */
object AuthLib {

    private val callbacks = CopyOnWriteArrayList<AuthCallback>()

    /** Throws until the library is initialised. */
    val authConfig: VkConnectCommonConfig get() = AuthLibBridge.config

    fun addAuthCallback(callback: AuthCallback) {
        callbacks.addIfAbsent(callback)
    }

    fun removeAuthCallback(callback: AuthCallback) {
        callbacks.remove(callback)
    }

    fun forEachCallback(action: (AuthCallback) -> Unit) {
        callbacks.forEach(action)
    }
}
