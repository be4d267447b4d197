/*
 * Gives the API SDK one OkHttpClient derived from the default provider's client, with certificate
 * pinning plus user-agent, too-many-requests, host-fallback and optional X-Owner interceptors. The
 * client is built once during construction, updateClient swaps in a rebuilt copy, and the client
 * getter returns whichever client is current.
 */
package com.vk.auth.api

import android.content.Context
import android.content.pm.PackageManager
import com.vk.api.sdk.VKHost
import com.vk.api.sdk.VKOkHttpProvider
import com.vk.api.sdk.okhttp.UserAgentInterceptor
import com.vk.api.sdk.utils.DefaultUserAgent
import com.vk.api.sdk.utils.UserAgentProvider
import com.vk.api.sdk.utils.tmr.TooManyRequestBackoffGlobal
import com.vk.auth.api.xowner.XOwnerConfig
import com.vk.auth.api.xowner.XOwnerInterceptor
import com.vk.core.util.Screen
import com.vk.sslpinning.api.DefaultSSLTrustManagerProvider
import com.vk.sslpinning.network.okhttp.security.SSLCertificateStore
import com.vk.sslpinning.network.okhttp.security.SSLKeyStore
import com.vk.sslpinning.network.okhttp.utils.addSslSocketFactory
import com.vk.superapp.api.interceptor.ActualVkHostFallbackInterceptor
import com.vk.superapp.api.interceptor.TooManyRequestInterceptor
import okhttp3.OkHttpClient

internal class VkClientOkHttpProvider(
    context: Context,
    sslPinningEnabled: Boolean,
    xOwnerConfig: XOwnerConfig = XOwnerConfig.DISABLED
) : VKOkHttpProvider() {

    private val sslTrustManagerProvider = DefaultSSLTrustManagerProvider()

    /**
     * Runs during construction, so the context is used right away and the SSL key store reads
     * useOauthApi from the host setting at that moment.
     */
    private var okHttpClient: OkHttpClient = DefaultProvider().client.newBuilder().apply {
        // SSL certificate pinning
        val sslInitializationListener = DefaultWebLoggerInitializationListener()
        val sslKeyStore =
            SSLKeyStore(context = context, useOauthApi = VKHost.isDefault()).apply { addInitializationListener(sslInitializationListener) }
        // The trust manager must be initialized with the certificate store before provideManager
        // hands it to the socket factory; sslPinningEnabled only takes effect through this store.
        sslTrustManagerProvider.init(SSLCertificateStore(keyStore = sslKeyStore, useSslPinning = sslPinningEnabled), useSaK = true)
        addSslSocketFactory(sslTrustManagerProvider.provideManager())

        // Application interceptors run in the order they are added, so the user agent is already
        // set when the retry and host-fallback interceptors see the request.
        addInterceptor(UserAgentInterceptor(createUserAgentProvider(context)))
        addInterceptor(
            TooManyRequestInterceptor(
                attempts = 4,
                waitFor = 1000L,
                backoffController = TooManyRequestBackoffGlobal
            )
        )
        addInterceptor(ActualVkHostFallbackInterceptor())
        if (xOwnerConfig.isEnabled) {
            addInterceptor(XOwnerInterceptor(xOwnerConfig.apiMethods))
        }
    }.build()

    private fun createUserAgentProvider(context: Context): UserAgentProvider {
        // A failed package lookup is tolerated, and the version name and code then become empty
        // strings.
        val packageInfo = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (ex: Exception) {
            null
        }
        val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val sakVersion = applicationInfo.metaData.get("sak_version")

        // For example, sak_version 1.2 in package com.example gives SAK_1.2(com.example), and a
        // missing key prints as null.
        val sdkName = "SAK_$sakVersion(${context.packageName})"
        val appVersion = packageInfo?.versionName ?: ""
        val appVersionCode = packageInfo?.versionCode?.toString() ?: ""
        val sizeInPixels = Screen.getPhysicalDisplaySize(context)

        return DefaultUserAgent(
            sdkName,
            appVersion,
            appVersionCode,
            sizeInPixels
        )
    }

    override val client: OkHttpClient
        get() = okHttpClient

    override fun updateClient(f: BuilderUpdateFunction) {
        // The builder starts from the current client, so pinning and interceptors carry over
        // unless the update function removes them; clients fetched earlier keep the old settings.
        val okHttpClientBuilder = f.update(okHttpClient.newBuilder())
        okHttpClient = okHttpClientBuilder.build()
    }

    companion object
}
