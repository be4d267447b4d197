package com.vk.auth.oauth

import android.content.Context
import com.vk.silentauth.client.CachedSilentAuthInfoProvider

/** The silent-user providers of external services; none is installed in this client. */
object OAuthSilentInfoProviderFactory {

    fun get(service: VkOAuthService, context: Context): CachedSilentAuthInfoProvider? = null
}
