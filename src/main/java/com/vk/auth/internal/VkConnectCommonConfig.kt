/*
 * Gathers what the library's screens and logic share into one immutable object made by a builder.
 * The builder collects the dependencies through setters that can be chained. build passes the
 * builder to the private constructor, which copies each value into a val and runs checkNotNull on
 * the five required ones, so a missing one throws an IllegalStateException. Optional parts stay
 * null, except the OAuth manager, which falls back to a new default instance. Each config creates
 * its own sign-up data holder, so a replaced config starts from empty flow state.
 */
package com.vk.auth.internal

import android.app.Activity
import android.content.Context
import com.vk.auth.main.AuthModel
import com.vk.auth.main.AuthUiManager
import com.vk.auth.main.LibverifyControllerProvider
import com.vk.auth.main.UsersStore
import com.vk.auth.main.VkClientUiInfo
import com.vk.auth.main.VkConnectExtraValidationRouter
import com.vk.auth.main.VkSilentTokenExchanger
import com.vk.auth.oauth.VkOAuthManager

/**
 * What the library's screens and logic share: the client's UI info and managers, the sign-up
 * model, the users store and the state of the flow under way ([dataHolder]).
 */
class VkConnectCommonConfig private constructor(builder: Builder) {

    val context: Context = builder.context
    /**
     * The lazy message of checkNotNull is just the builder field's name, for example "clientInfo"
     * when setClientInfo was never called.
     */
    val clientInfo: VkClientUiInfo = checkNotNull(builder.clientInfo) { "clientInfo" }
    val signUpModel: AuthModel = checkNotNull(builder.signUpModel) { "signUpModel" }
    val uiManager: AuthUiManager = checkNotNull(builder.uiManager) { "uiManager" }
    val usersStore: UsersStore? = builder.usersStore
    val libverifyControllerProvider: LibverifyControllerProvider? = builder.libverifyControllerProvider
    val authActivityClass: Class<out Activity> = checkNotNull(builder.authActivityClass) { "authActivityClass" }
    val silentTokenExchanger: VkSilentTokenExchanger = checkNotNull(builder.silentTokenExchanger) { "silentTokenExchanger" }
    val okAppKeyProvider: (() -> String)? = builder.okAppKeyProvider
    /**
     * Without setOAuthManager, each config gets a fresh base manager, whose three methods return
     * false and so leave every service to the client callbacks.
     */
    val oauthManager: VkOAuthManager = builder.oauthManager ?: VkOAuthManager()
    val extraValidationRouterFactory: ((Activity) -> VkConnectExtraValidationRouter)? = builder.extraValidationRouterFactory
    val logsEnabled: Boolean = builder.logsEnabled
    val trustedHashProvider: TrustedHashProvider? = builder.trustedHashProvider

    /** The data the current sign-in or sign-up has collected so far. */
    val dataHolder = SignUpDataHolder()

    /**
     * Each setter returns the builder itself through apply, so calls can be chained; a setter
     * called twice keeps the last value.
     */
    class Builder(context: Context) {
        // Keeps the application context rather than the one passed in, so a config that outlives
        // an activity does not hold that activity.
        internal val context: Context = context.applicationContext
        internal var clientInfo: VkClientUiInfo? = null
        internal var signUpModel: AuthModel? = null
        internal var uiManager: AuthUiManager? = null
        internal var usersStore: UsersStore? = null
        internal var libverifyControllerProvider: LibverifyControllerProvider? = null
        internal var authActivityClass: Class<out Activity>? = null
        internal var silentTokenExchanger: VkSilentTokenExchanger? = null
        internal var okAppKeyProvider: (() -> String)? = null
        internal var oauthManager: VkOAuthManager? = null
        internal var extraValidationRouterFactory: ((Activity) -> VkConnectExtraValidationRouter)? = null
        internal var logsEnabled: Boolean = false
        internal var trustedHashProvider: TrustedHashProvider? = null

        fun setClientInfo(info: VkClientUiInfo) = apply { clientInfo = info }
        fun setSignUpModel(model: AuthModel) = apply { signUpModel = model }
        fun setUiManager(manager: AuthUiManager) = apply { uiManager = manager }
        // Null is accepted and clears a store set earlier, leaving the config with no users store.
        fun setUsersStore(store: UsersStore?) = apply { usersStore = store }
        fun setLibverifyControllerProvider(provider: LibverifyControllerProvider?) = apply { libverifyControllerProvider = provider }
        fun setAuthActivityClass(activityClass: Class<out Activity>) = apply { authActivityClass = activityClass }
        fun setSilentTokenExchanger(exchanger: VkSilentTokenExchanger) = apply { silentTokenExchanger = exchanger }
        fun setOkAppKeyProvider(provider: (() -> String)?) = apply { okAppKeyProvider = provider }
        fun setOAuthManager(manager: VkOAuthManager) = apply { oauthManager = manager }
        fun setExtraValidationRouterFactory(factory: (Activity) -> VkConnectExtraValidationRouter) =
            apply { extraValidationRouterFactory = factory }
        fun setLogsEnabled(enabled: Boolean) = apply { logsEnabled = enabled }
        fun setTrustedHashProvider(provider: TrustedHashProvider?) = apply { trustedHashProvider = provider }

        /** Throws when the client info, model, UI manager, activity class or exchanger is missing. */
        fun build() = VkConnectCommonConfig(this)
    }
}
