package com.vk.silentauth

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import com.vk.auth.oauth.VkOAuthService
import java.security.MessageDigest

object SilentAuthInfoUtils {

    /**
     * A silent user the server handed over with its answer ([silentTokenTimeout] in seconds from
     * now). The external service, when there is one, is the provider of the user.
     */
    fun createSilentAuthInfo(
        silentToken: String,
        silentTokenUuid: String,
        silentTokenTimeout: Int,
        externalOauthService: VkOAuthService?
    ): SilentAuthInfo = SilentAuthInfo(
        token = silentToken,
        uuid = silentTokenUuid,
        expireTime = System.currentTimeMillis() + silentTokenTimeout * 1000L,
        applicationProviderPackage = externalOauthService?.name?.lowercase()
    )

    /**
     * The SHA-1 of this app's signing certificate in hex; null when the package manager gives no
     * signature.
     */
    @SuppressLint("PackageManagerGetSignatures")
    @Suppress("DEPRECATION")
    fun calculateDigest(context: Context): String? {
        val signature = try {
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                .signatures?.firstOrNull()
        } catch (e: PackageManager.NameNotFoundException) {
            null
        } ?: return null
        return MessageDigest.getInstance("SHA-1").digest(signature.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
