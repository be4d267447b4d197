package com.vk.auth.main

import android.content.Context
import com.vk.api.sdk.VKApiConfig
import com.vk.auth.external.VkExternalServiceAuthMethod
import com.vk.auth.oauth.VkOAuthManager
import com.vk.silentauth.client.CachedSilentAuthInfoProvider
import com.vk.silentauth.client.VkSilentAuthInfoProvider
import io.reactivex.rxjava3.functions.Consumer

/**
 * Everything [VkClientAuthLib.init] needs. Only the context, the UI info and the legal links
 * have no default: the rest is the plain VK Connect client (no system account, no libverify,
 * users kept in [DefaultUsersStore], the API answered by the configured endpoint).
 */
class VkClientAuthLibConfig internal constructor(
    val appContext: Context,
    uiInfo: VkClientUiInfo,
    val clientLegalInfo: VkClientLegalInfo,
    authModelData: AuthModelData = AuthModelData(),
    enablePhoneSelector: Boolean = false,
    val apiConfig: VKApiConfig = VkClientAuthLib.createDefaultVkApiConfig(appContext),
    val clientStorage: VkClientStorage = DefaultVkClientStorage(appContext),
    val enableSystemAccountManager: Boolean = false,
    val oauthManager: VkOAuthManager = VkOAuthManager(),
    val externalServiceAuthMethod: VkExternalServiceAuthMethod = VkExternalServiceAuthMethod.NONE,
    val enableSslPinning: Boolean = false,
    val vkUiHost: String? = null,
    val isNeedCookiesForService: Boolean = false,
    val fastLoginUsersModifier: VkFastLoginUsersModifier? = null,
    val superappTokenManager: VkSuperappTokenManager = object : VkSuperappTokenManager {},
    val signUpScreensOrder: List<SignUpRouter.DataScreen> = SignUpRouter.DataScreen.values().toList(),
    val statInstantSend: Boolean = false,
    val silentAuthInfoProvider: CachedSilentAuthInfoProvider = CachedSilentAuthInfoProvider(VkSilentAuthInfoProvider(appContext)),
    val libverifyControllerProvider: LibverifyControllerProvider? = null,
    val rxErrorHandler: Consumer<Throwable>? = null,
    val usersStore: UsersStore? = DefaultUsersStore(appContext),
    val silentTokenExchanger: VkSilentTokenExchanger = DefaultSilentTokenExchanger(),
    val okAppKeyProvider: (() -> String)? = null,
    val enableLogs: Boolean = false,
    val addDebugCountry: Boolean = false,
    val isVkMailApp: Boolean = false
) {
    internal val authUiManager = VkClientAuthUiManager(uiInfo, enablePhoneSelector)

    internal val authModel = VkClientAuthModel(appContext, authModelData)

    /** The settings the auth model copies once, when it is made. */
    class AuthModelData(
        val libverifyInfo: VkClientLibverifyInfo = VkClientLibverifyInfo.disabled(),
        val useEsiaTestDomain: Boolean = false,
        val clientSecret: String = "",
        val ignoreSuccessAuth: Boolean = false,
        val isAvatarUploadBlocking: Boolean = false
    )
}
