package com.vk.auth.api

import com.vk.sslpinning.network.okhttp.security.SSLKeyStore
import com.vk.superapp.core.utils.WebLogger

/** Writes the loading of the pinned certificates to the SDK log. */
internal class DefaultWebLoggerInitializationListener : SSLKeyStore.InitializationListener {
    override fun onInitialized(certificatesCount: Int) {
        WebLogger.i("SSL key store loaded: $certificatesCount certificates")
    }

    override fun onError(error: Throwable) {
        WebLogger.e(error)
    }
}
