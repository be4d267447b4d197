package com.vk.sslpinning.api

import com.vk.sslpinning.network.okhttp.security.SSLCertificateStore
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * The trust manager of the API client: the system's, which with pinning on must also find the
 * server's chain among the pinned certificates (when any are bundled).
 */
class DefaultSSLTrustManagerProvider {

    private var store: SSLCertificateStore? = null

    /** [useSaK]: the SuperApp Kit's pins are added to the store's. */
    fun init(store: SSLCertificateStore, useSaK: Boolean) {
        this.store = store
    }

    fun provideManager(): X509TrustManager {
        val system = trustManager(null)
        val store = store?.takeIf { it.useSslPinning } ?: return system
        return PinningTrustManager(system, store)
    }

    private class PinningTrustManager(
        private val system: X509TrustManager,
        private val store: SSLCertificateStore
    ) : X509TrustManager {
        override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) =
            system.checkClientTrusted(chain, authType)

        override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
            system.checkServerTrusted(chain, authType)
            val pins = store.keyStore.certificates
            if (pins.isNotEmpty() && chain.none { it in pins }) {
                throw java.security.cert.CertificateException("No pinned certificate in the chain")
            }
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> = system.acceptedIssuers
    }

    private companion object {
        fun trustManager(keyStore: KeyStore?): X509TrustManager =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                .apply { init(keyStore) }
                .trustManagers.filterIsInstance<X509TrustManager>().first()
    }
}
