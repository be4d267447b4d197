/*
 * Builds a TLS context whose only trust manager is the given one and gives the client its socket
 * factory together with that manager.
 */
package com.vk.sslpinning.network.okhttp.utils

import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/** Makes the client trust what [trustManager] trusts. */
fun OkHttpClient.Builder.addSslSocketFactory(trustManager: X509TrustManager): OkHttpClient.Builder {
    val sslContext = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }
    return sslSocketFactory(sslContext.socketFactory, trustManager)
}
