package com.vk.sslpinning.network.okhttp.security

import android.content.Context
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The pinned certificates: every file under the assets folder "ssl_certificates" (the
 * "oauth" subfolder too when [useOauthApi]). Loaded on first use; listeners hear how it went.
 */
class SSLKeyStore(private val context: Context, private val useOauthApi: Boolean) {

    /** Hears the end of loading: the certificates count, or the failure. */
    interface InitializationListener {
        fun onInitialized(certificatesCount: Int)
        fun onError(error: Throwable)
    }

    private val listeners = CopyOnWriteArrayList<InitializationListener>()

    fun addInitializationListener(listener: InitializationListener) {
        listeners.add(listener)
    }

    val certificates: List<X509Certificate> by lazy { load() }

    private fun load(): List<X509Certificate> = try {
        val factory = CertificateFactory.getInstance("X.509")
        val folders = if (useOauthApi) listOf(FOLDER, "$FOLDER/oauth") else listOf(FOLDER)
        folders.flatMap { folder ->
            context.assets.list(folder).orEmpty().mapNotNull { name ->
                runCatching { context.assets.open("$folder/$name").use { factory.generateCertificate(it) as X509Certificate } }.getOrNull()
            }
        }.also { certs -> listeners.forEach { it.onInitialized(certs.size) } }
    } catch (e: Exception) {
        listeners.forEach { it.onError(e) }
        emptyList()
    }

    private companion object {
        const val FOLDER = "ssl_certificates"
    }
}
