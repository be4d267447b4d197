/*
 * Holds the configuration passed to init and exposes its parts through getters that read the
 * configuration on every access. Most members depend on it, so init must run first; otherwise
 * Kotlin throws UninitializedPropertyAccessException. init validates the account manager resource,
 * installs the API config, lazy credentials and the Rx error handler, and sets up statistics,
 * libverify logging and the shared connect config. It also registers an internal auth callback and
 * reads the stored token on a background executor. The current token is rebuilt on each read by
 * syncing the key-value storage token with account manager data, and logout always ends by
 * clearing that local data.
 */
package com.vk.auth.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.vk.api.external.anonymous.AnonymousTokenProvider
import com.vk.api.sdk.VK
import com.vk.api.sdk.VKApiCallback
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKApiCredentials
import com.vk.api.sdk.cached
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.utils.log.DefaultApiLogger
import com.vk.api.sdk.utils.log.Logger
import com.vk.auth.VkEncryptedKeyValueStorage
import com.vk.auth.accountmanager.AccountManagerFactory
import com.vk.auth.accountmanager.VkAuthSyncManager
import com.vk.auth.api.handlers.VKAuthValidationHandler
import com.vk.auth.api.models.AuthResult
import com.vk.auth.changepassword.VkChangePasswordProxyActivity
import com.vk.auth.changepassword.VkChangePasswordResult
import com.vk.auth.changepassword.changePasswordRxBus
import com.vk.auth.client.R
import com.vk.auth.countries.CountriesHelper
import com.vk.auth.external.VkExternalServiceAuthMethod
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.internal.VkConnectCommonConfig
import com.vk.auth.oauth.OAuthSilentInfoProviderFactory
import com.vk.auth.oauth.VkOAuthManager
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.ui.VkOAuthServiceInfo
import com.vk.auth.ui.password.accesscheck.PasswordCheckFragment
import com.vk.auth.ui.password.accesscheck.PasswordCheckInitStructure
import com.vk.auth.utils.AuthUtils
import com.vk.auth.utils.VkMailUtils
import com.vk.auth.utils.VkPassportHelper
import com.vk.auth.validation.VkPhoneValidationCompleteResult
import com.vk.auth.verification.libverify.DefaultLogReceiver
import com.vk.auth.vkui.VkAuthBrowserFragment
import com.vk.core.extensions.addTo
import com.vk.core.extensions.setQp
import com.vk.core.extensions.startActivityWithNewTaskFlag
import com.vk.core.extensions.subscribeSuccess
import com.vk.core.extensions.toUri
import com.vk.core.preference.Preference
import com.vk.core.util.DeviceIdProvider
import com.vk.core.util.LangUtils
import com.vk.core.util.PackageInfoProvider
import com.vk.core.utils.newtork.NetworkManager
import com.vk.dto.common.id.UserId
import com.vk.dto.common.id.isReal
import com.vk.dto.common.id.isUserId
import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.silentauth.SilentAuthInfo
import com.vk.silentauth.client.CachedSilentAuthInfoProvider
import com.vk.silentauth.client.VkTrustedProvidersCache
import com.vk.stat.Stat
import com.vk.stat.sak.SakEventFilter
import com.vk.stat.sak.SakEventGenerator
import com.vk.stat.utils.CompositeEventFilter
import com.vk.stat.utils.CompositeEventGenerator
import com.vk.stat.utils.EventGenerator
import com.vk.stat.utils.Platform
import com.vk.stat.utils.VkEventFilter
import com.vk.stat.utils.VkEventGenerator
import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.api.analytics.RegistrationStatParamsFactory
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.account.ProfileShortInfo
import com.vk.superapp.api.dto.user.WebUserShortInfo
import com.vk.superapp.bridges.LogoutReason
import com.vk.superapp.bridges.SuperappAnalyticsBridge
import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.browser.ui.VkBrowserActivity
import com.vk.superapp.core.utils.ThreadUtils
import com.vk.superapp.core.utils.VKCLogger
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.util.concurrent.TimeUnit
import kotlin.Lazy
import kotlin.jvm.JvmOverloads
import ru.pelraro.libverify.api.VerificationFactory

/**
 * Class representing library for authentication on VK
 */
object VkClientAuthLib {
    @Volatile
    private lateinit var config: VkClientAuthLibConfig

    /**
     * These getters hold no copies and delegate to config on each access, so they reflect
     * whichever configuration init stored last.
     */
    internal val apiConfig: VKApiConfig get() = config.apiConfig

    internal val clientStorage: VkClientStorage get() = config.clientStorage

    internal val appContext: Context get() = config.appContext

    internal val enableSystemAccountManager get() = config.enableSystemAccountManager

    internal val oauthManager: VkOAuthManager get() = config.oauthManager

    internal val authUiManager: VkClientAuthUiManager get() = config.authUiManager

    internal val externalServiceAuthMethod: VkExternalServiceAuthMethod get() = config.externalServiceAuthMethod

    internal val sslPinningEnabled: Boolean get() = config.enableSslPinning

    /**
     * Falls back to the SDK's default static domain when the configuration leaves the host null.
     */
    internal val vkUiHost: String get() = config.vkUiHost ?: VKApiConfig.DEFAULT_STATIC_DOMAIN

    internal val isNeedCookiesForService: Boolean get() = config.isNeedCookiesForService

    internal val fastLoginUsersModifier: VkFastLoginUsersModifier? get() = config.fastLoginUsersModifier

    internal val superappTokenManager: VkSuperappTokenManager get() = config.superappTokenManager

    internal val authModel: VkClientAuthModel get() = config.authModel

    internal val signUpScreensOrder: List<SignUpRouter.DataScreen> get() = config.signUpScreensOrder

    internal val statInstantSend: Boolean get() = config.statInstantSend

    internal val vkSilentAuthInfoProvider: CachedSilentAuthInfoProvider
        get() = config.silentAuthInfoProvider

    internal val libverifyControllerProvider get() = config.libverifyControllerProvider

    internal val legalInfo: VkClientLegalInfo get() = config.clientLegalInfo

    /**
     * Built on first use from the account manager repository. The first read of accessToken
     * triggers it, so init must have run before that read.
     */
    private val authSyncManager: VkAuthSyncManager by lazy {
        AccountManagerFactory().syncManager(authModel.getAccountManagerRepository())
    }

    /**
     * The fallback handler swallows every Rx error. It is lazy, so it is only created when the
     * configuration supplies no handler of its own.
     */
    private val defaultRxErrorHandler: Lazy<Consumer<Throwable>> = lazy { Consumer<Throwable> { } }

    /**
     * Add object-listener of authorization events
     *
     * @param callback listener of login/logout events
     * @see [VkClientAuthCallback]
     */
    @Suppress("unused")
    fun addAuthCallback(callback: VkClientAuthCallback) = AuthLib.addAuthCallback(callback)

    /**
     * Remove object-listener of authorization events
     *
     * @param callback listener of login/logout events
     * @see [VkClientAuthCallback]
     */
    @Suppress("unused")
    fun removeAuthCallback(callback: VkClientAuthCallback) = AuthLib.removeAuthCallback(callback)

    /**
     * Init library
     */
    @Suppress("BooleanMethodIsAlwaysInverted", "unused")
    fun init(config: VkClientAuthLibConfig) {
        // The resource must equal the package name plus ".account.vk"; for package "com.example"
        // it must be "com.example.account.vk". A mismatch or a missing resource is fatal only when
        // the system account manager is enabled.
        if (!isAccountManagerIdValid(config.appContext)) {
            if (config.enableSystemAccountManager) {
                throw IllegalStateException("You must correctly override vk_account_manager_id string. See doc for details")
            }
        }
        // Stored only after validation, so a throw above leaves any earlier configuration in
        // place.
        this.config = config

        VK.setConfig(apiConfig)
        // Credentials are resolved lazily through the accessToken getter, so API calls pick up the
        // token that is current when they resolve.
        SuperappApiCore.getApiManager().setCredentials(
            VKApiCredentials.lazyFrom { accessToken }
        )
        // Installs a handler only if RxJava has none yet, so a handler set earlier by the host app
        // wins.
        initRxErrorHandler(this.config.rxErrorHandler)

        val appContext = appContext

        RegistrationFunnelsTracker.init(appContext, null)

        // Stat systems initialization
        val sourceType: List<Platform> =
            if (SuperappBrowserCore.isPublic) listOf(Platform("SAK"))
            else listOf(Platform("SAK"), Platform("VK"))

        // Public builds report only the SAK platform; other builds report SAK and VK, each with
        // its own generator.
        val generators: MutableMap<Platform, EventGenerator> = mutableMapOf(
            Platform("SAK") to SakEventGenerator()
        )
        if (!SuperappBrowserCore.isPublic) {
            generators[Platform("VK")] = VkEventGenerator()
        }

        // With one platform its generator is used directly. With two, they are combined in
        // sourceType order, SAK then VK. A missing map entry falls back to a new
        // SakEventGenerator.
        val generator = if (sourceType.size == 1) {
            generators[sourceType.first()] ?: SakEventGenerator()
        } else {
            val eventGenerators: Array<EventGenerator> =
                sourceType.map { generators[it] ?: SakEventGenerator() }.toTypedArray()
            CompositeEventGenerator(*eventGenerators)
        }
        // The user state comes from superappAuth's login status, and exceptions captured by the
        // stat system are passed to WebLogger.
        val statSettings = Stat.Settings(
            generator = generator,
            platforms = sourceType,
            userStateReceiver = {
                superappAuth.isLoggedIn()
            },
            sakSender = SakEventSender(),
            captureException = {
                WebLogger.e(it)
            }
        )
        // When statInstantSend is set, the settings are switched to immediate sending before Stat
        // is initialised with them.
        if (statInstantSend) {
            statSettings.sendImmediate()
        }

        Stat.initialize(appContext, statSettings)

        // The filter matches the platform choice above: SAK only for public builds, otherwise a VK
        // filter combined with a SAK filter.
        Stat.setEventFilter(
            if (SuperappBrowserCore.isPublic) {
                SakEventFilter()
            } else {
                CompositeEventFilter(
                    VkEventFilter(),
                    SakEventFilter()
                )
            }
        )

        val libverifyInfo: VkClientLibverifyInfo = authModel.getLibverifyInfo()
        // Libverify debug mode and its log receiver are enabled only when libverify is in use and
        // logging is enabled.
        if (libverifyInfo.getUseLibverify() && libverifyInfo.getLoggingEnabled()) {
            VerificationFactory.enableDebugMode()
            VerificationFactory.setLogReceiver(DefaultLogReceiver())
        }

        // Collects the UI manager, sign-up model, user store, libverify provider, token exchanger,
        // OAuth manager and log flag into one shared config. The extra validation router is
        // created fresh for each activity passed in.
        val connectCommonConfig = VkConnectCommonConfig.Builder(config.appContext)
            .setClientInfo(config.authUiManager.uiInfo)
            .setSignUpModel(config.authModel)
            .setUiManager(config.authUiManager)
            .setUsersStore(config.usersStore)
            .setLibverifyControllerProvider(config.libverifyControllerProvider)
            .setAuthActivityClass(VkClientAuthActivity::class.java)
            .setSilentTokenExchanger(config.silentTokenExchanger)
            .setOkAppKeyProvider(config.okAppKeyProvider)
            .setOAuthManager(config.oauthManager)
            .setExtraValidationRouterFactory { activity ->
                VkConnectExtraValidationRouter(activity)
            }
            .setLogsEnabled(config.enableLogs)
            .build()

        AuthLibBridge.init(connectCommonConfig)
        // The device id preferences set here back the lazy defaultDeviceId in
        // createDefaultVkApiConfig.
        DeviceIdProvider.init(
            DeviceIdPrefs(config.appContext)
        )
        CountriesHelper.addDebugCountry(config.addDebugCountry)

        NetworkManager.init(config.appContext)

        // The silent auth provider is given the same app id and API version that the VK API config
        // uses.
        vkSilentAuthInfoProvider.setAppId(apiConfig.appId)
        vkSilentAuthInfoProvider.setApiVersion(apiConfig.version)

        addAuthCallback(object : VkClientAuthCallback {
            override fun onAuth(authResult: AuthResult) {
                // After a successful auth, a libverify controller is notified (only if one can be
                // created) and the stored silent provider id is reset.
                createLibverifyController()?.onLogin()
                RegistrationStatParamsFactory.setSilentAuthProviderId(null)
            }

            // Cancelling resets the flow source and the provider id, so the next attempt starts
            // its statistics clean.
            override fun onCancel() {
                vkSilentAuthInfoProvider.onCancelSilentAuth()
                RegistrationStatParamsFactory.setFlowSource(null)
                RegistrationStatParamsFactory.setSilentAuthProviderId(null)
            }

            override fun onExternalServiceAuth(service: VkOAuthService) {
                // Services without UI info are tracked under the alias "unknown".
                val alias = VkOAuthServiceInfo.fromOAuthService(service)?.alias ?: "unknown"
                superappAnalytics.trackEvent(
                    "onExternalService_Click",
                    mutableMapOf(
                        "service_name" to alias
                    )
                )
            }

            override fun onPhoneValidationCompleted(result: VkPhoneValidationCompleteResult) {
                // Phone updates are ignored when no valid token exists.
                if (!isLoggedIn()) return

                val profileInfo = clientStorage.getProfileInfo()
                val phone = result.getPhone()
                // Writes only when the phone changed. With no stored profile, a new one is created
                // holding just the phone. Listeners are told through the account data bus after
                // the save.
                if (profileInfo?.phone != phone) {
                    clientStorage.saveProfileInfo(
                        profileInfo?.copy(phone = result.getPhone()) ?: ProfileShortInfo(
                            null,
                            null,
                            phone,
                            null,
                            null,
                            null,
                            null
                        )
                    )
                    vkChangeAccountDataBus.publishEvent(VkAccountDataChanged)
                }
            }
        })

        // Runs off the calling thread on the computation executor, because reading the token warms
        // up encrypted storage.
        runWithAccessToken {
            checkUserId(it)
            // Analytics receives the user id only when it is a real id.
            if (it.userId.isReal()) {
                superappAnalytics.updateParams(
                    SuperappAnalyticsBridge.Params.withId(
                        it.userId
                    )
                )
            }

            VkTrustedProvidersCache.loadSilentAuthProviders()
        }

        if (config.isVkMailApp) {
            VkMailUtils.initVkUiHandlers()
        }
    }

    /**
     * Needs no prior init. The device language is read once here, so getLang keeps returning that
     * value for the life of the config; the device id and anonymous token provider are created
     * lazily on first use.
     */
    fun createDefaultVkApiConfig(context: Context): VKApiConfig {
        val appContext = context.applicationContext
        val deviceLang = AuthUtils.getDeviceLang()

        return VKApiConfig(
            context = appContext,
            appId = VK.getAppId(appContext),
            validationHandler = VkAuthValidationHandlerDecorator(
                VKAuthValidationHandler(appContext)
            ),
            apiLogger = DefaultApiLogger(lazy { Logger.LogLevel.VERBOSE }, "VKSdkApi"),
            defaultDeviceId = lazy { DeviceIdProvider.getDeviceId(context) },
            keyValueStorage = VkEncryptedKeyValueStorage(appContext).cached(),
            version = "5.183",
            getLang = { deviceLang },
            getApiEndpoint = { superappApi.endpoint },
            anonymousTokenProvider = lazy { AnonymousTokenProvider(context) },
        )
    }

    /**
     * Leaves an already installed handler alone. Any throwable from setErrorHandler is swallowed,
     * so init never fails at this step.
     */
    private fun initRxErrorHandler(rxErrorHandler: Consumer<Throwable>?) {
        if (RxJavaPlugins.getErrorHandler() != null) {
            return
        }
        try {
            RxJavaPlugins.setErrorHandler(
                rxErrorHandler ?: defaultRxErrorHandler.value
            )
        } catch (e: Throwable) {
            // there can be some exceptions, just ignore them
        }
    }

    /**
     * AuthLib keeps callbacks of several kinds; only VkClientAuthCallback instances reach the
     * action.
     */
    internal fun forEachClientCallback(action: (callback: VkClientAuthCallback) -> Unit) {
        AuthLib.forEachCallback {
            if (it is VkClientAuthCallback) {
                action(it)
            }
        }
    }

    @Suppress("unused")
    fun updateAccessToken(accessToken: String, secret: String? = null) {
        // Does nothing when there is no current token. Otherwise the new token and secret are
        // saved under the existing token's user id in the API manager, VK storage and, when
        // present, the account manager repository.
        VkClientAuthLib.accessToken?.let { vkAccessToken ->
            SuperappApiCore.getApiManager().setCredentials(accessToken, secret)
            VK.saveAccessToken(
                appContext,
                vkAccessToken.userId,
                accessToken,
                secret
            )
            authModel.getAccountManagerRepository()?.updateData(
                uid = vkAccessToken.userId,
                accessToken = accessToken,
                secret = secret
            )?.subscribeSuccess { }
        }
    }

    @Suppress("unused")
    internal fun handleSilentOAuthLogin(silentAuthInfo: SilentAuthInfo): Boolean {
        VKCLogger.d("handleSilentOAuthLogin")
        return oauthManager.handleSilentOAuthLogin(appContext, silentAuthInfo)
    }

    @Suppress("unused")
    internal fun updateProvidersAmount() {
        val silentAuthServices = vkSilentAuthInfoProvider.getServicesProvider()
            .getSilentAuthServices(false)

        RegistrationFunnelsTracker.onAuthProvidersReceived(silentAuthServices.size)
    }

    /**
     * Lets the OAuth manager handle the login, otherwise notifies client callbacks
     */
    internal fun onLoginServiceClicked(service: VkOAuthService, args: Bundle? = null) {
        // Client callbacks hear about the click only when the OAuth manager declines to handle the
        // login.
        if (!oauthManager.handleOAuthLogin(service, appContext, args)) {
            forEachClientCallback { it.onExternalServiceAuth(service) }
        }
    }

    /**
     * A missing resource counts as invalid rather than crashing init.
     */
    private fun isAccountManagerIdValid(context: Context) = try {
        context.getString(R.string.vk_account_manager_id) == "${context.packageName}.account.vk"
    } catch (e: Resources.NotFoundException) {
        false
    }

    private fun runWithAccessToken(accessTokenProcessor: (VKAccessToken) -> Unit) {
        SuperappBrowserCore.getComputationExecutor().execute {
            processAccessToken(accessTokenProcessor)
        }
    }

    /**
     * Warms up the encrypted storage first when that is the storage in use, then reads the token;
     * with no token the processor is skipped.
     */
    private fun processAccessToken(accessTokenProcessor: (VKAccessToken) -> Unit) {
        (apiConfig.keyValueStorage as? VkEncryptedKeyValueStorage)?.warmUp()
        val accessToken = accessToken ?: return
        accessTokenProcessor(accessToken)
    }

    /**
     * Saves access token [accessToken] for [userId] and [secret]
     */
    @Suppress("unused")
    @Deprecated("")
    fun saveAccessToken(userId: UserId, accessToken: String, secret: String?) {
        // Updates the API manager and VK storage, then reloads user info with no callback. The
        // account manager repository is not touched here.
        SuperappApiCore.getApiManager().setCredentials(accessToken, secret)

        VK.saveAccessToken(appContext, userId, accessToken, secret)
        updateUserInfo(null)
    }

    /**
     * Returns whether current access token is valid
     */
    fun isLoggedIn(): Boolean = accessToken?.isValid == true

    /**
     * Returns current access token
     *
     * @return access token if exists, otherwise returns null
     */
    val accessToken: VKAccessToken?
        get() {
            // Each read rebuilds the token: the account manager data becomes the older candidate
            // and the sync manager picks the actual auth between it and the token restored from
            // key-value storage. The work repeats on every access.
            val oldToken = authModel.getAccountManagerRepository()?.getAccountData()?.let {
                VKAccessToken(it.uid, it.accessToken, it.secret)
            }
            return authSyncManager.syncAndGetActualAuth(VKAccessToken.restore(apiConfig.keyValueStorage), oldToken)
        }

    /**
     * Returns user ID of current authentication to VK
     *
     * @return userId current user's identifier, if no authentication UserId.DEFAULT is returned
     */
    @Suppress("unused")
    val userId get() = accessToken?.userId ?: UserId.DEFAULT

    /**
     * Check for package correspond to logged in user
     */
    fun checkLoggedInPackageAsync(packageName: String, timeoutMillis: Long): Single<Boolean> {
        // A blank package name answers false at once. Otherwise the infos load on the computation
        // scheduler, are matched against applicationProviderPackage, and the Single fails with a
        // TimeoutException if the whole chain exceeds timeoutMillis.
        return if (packageName.isBlank()) {
            Single.just(false)
        } else {
            Single.fromCallable { loadSilentAuthInfos(timeoutMillis) }
                .subscribeOn(SuperappBrowserCore.getComputationScheduler())
                .map { infos -> hasSilentInfoForPackage(packageName, infos) }
                .timeout(timeoutMillis, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Reads through the provider's original source rather than its cache.
     */
    private fun loadSilentAuthInfos(timeout: Long): List<SilentAuthInfo> =
        vkSilentAuthInfoProvider.original.getSilentAuthInfos(timeout)

    private fun hasSilentInfoForPackage(packageName: String, infos: List<SilentAuthInfo>): Boolean =
        infos.any { packageName == it.applicationProviderPackage }

    @Suppress("unused")
    fun checkSilentUsersExist(
        externalServices: Collection<VkOAuthService>? = null,
        callback: ((Boolean) -> Unit)? = null
    ): Disposable {
        VKCLogger.d("checkSilentUserExist, ${externalServices?.toString() ?: "[]"}")

        // Services that the factory maps to no provider are dropped, so the list may be shorter
        // than the input.
        val providers = externalServices?.mapNotNullTo(arrayListOf()) { service ->
            OAuthSilentInfoProviderFactory.get(service = service, context = appContext)
        }

        var result = false
        // One slot for each external provider plus one for the main silent auth provider. With two
        // providers the counter starts at 3, and the callback fires on the third answer with true
        // if any answer was true; with null services it starts at 1.
        var counter = (providers?.size ?: 0) + 1

        val cb: (Boolean) -> Unit = { usersExist ->
            if (usersExist) result = true

            counter--
            if (counter == 0) {
                VKCLogger.d("checkSilentUserExist, result=$result")
                callback?.invoke(result)
            }
        }

        // The returned disposable gathers every updateCache request, so the caller can release all
        // of them with one dispose.
        return CompositeDisposable().also {
            // The main provider gets a five-second timeout; each external provider below gets two
            // seconds.
            vkSilentAuthInfoProvider.updateCache(
                timeoutMs = TimeUnit.SECONDS.toMillis(5L),
                executor = SuperappBrowserCore.getComputationExecutor(),
                callback = cb
            ).addTo(it)

            providers?.forEach { provider ->
                provider.updateCache(
                    timeoutMs = TimeUnit.SECONDS.toMillis(2L),
                    executor = SuperappBrowserCore.getComputationExecutor(),
                    callback = cb
                ).addTo(it)
            }
        }
    }

    fun clearSilentUsersProviderCache(externalServices: Collection<VkOAuthService>? = null) {
        // The main cache is always cleared; external provider caches are cleared only when
        // services are passed.
        vkSilentAuthInfoProvider.clearCache()

        externalServices?.let { services ->
            val providers = services.mapNotNullTo(arrayListOf()) { service ->
                OAuthSilentInfoProviderFactory.get(service = service, context = appContext)
            }

            providers.forEach { provider -> provider.clearCache() }
        }
    }

    /**
     * Returns true only when this call performed the clearing, false once the flag is already
     * stored. Clearing uses appContext, so init must have run.
     */
    fun clearBadAccessToken(context: Context): Boolean {
        Preference.initIfNeeded(context)
        Preference.setAppVersion(PackageInfoProvider.getAppVersionCode(context))
        val badAccessTokenRemoved = Preference.getBoolean(
            "__VK_SUPERAPP_KIT__", "badAccessTokenRemoved", false
        )
        if (!badAccessTokenRemoved) {
            // If we didn't clear bad access token yet then do it and save flag that we already do it.
            clearLocalAuthData()
            setBadAccessTokenRemoved(context)
        }
        return !badAccessTokenRemoved
    }

    /**
     * Sets the same flag that clearBadAccessToken checks, so later calls to clearBadAccessToken
     * skip clearing.
     */
    fun setBadAccessTokenRemoved(context: Context) {
        Preference.initIfNeeded(context)
        Preference.setAppVersion(PackageInfoProvider.getAppVersionCode(context))
        Preference.set("__VK_SUPERAPP_KIT__", "badAccessTokenRemoved", true)
    }

    fun clearLibverifyData() {
        // A no-op when no libverify controller provider is configured.
        libverifyControllerProvider?.clearLibverifyData(appContext)
    }

    /**
     * Clears the token from VK storage and the account manager first. The credential reset and
     * profile removal run in a try block whose failures are ignored, so they never abort a logout.
     */
    private fun clearLocalAuthData() {
        VK.clearAccessToken(appContext)

        authModel.getAccountManagerRepository()?.clearAccount()?.subscribeSuccess {}

        try {
            SuperappApiCore.getApiManager().setCredentials("", null)
            clientStorage.saveProfileInfo(null)
        } catch (ignored: Throwable) { }
    }

    /**
     * Return passport url
     */
    val passportUrl: String
        get() = VkPassportHelper.getPassportUrl(vkUiHost)

    /**
     * Open browser activity with passport
     */
    @Suppress("unused")
    @JvmOverloads
    fun openPassport(context: Context, accessToken: String? = null) {
        VKCLogger.d("open passport")
        // The browser is opened with passport arguments built from the optional token, and
        // FLAG_ACTIVITY_SINGLE_TOP is added.
        val intent = VkBrowserActivity.createIntent(
            context,
            VkAuthBrowserFragment::class.java,
            VkAuthBrowserFragment.createArgsForPassport(accessToken, null, false)
        ).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        context.startActivityWithNewTaskFlag(intent)
    }

    /**
     * Logout from vk
     */
    @SuppressLint("CheckResult")
    @JvmOverloads
    fun logout(listener: LogoutListener? = null, reason: LogoutReason = LogoutReason.USER): Boolean {
        // Returns false when logout finished locally and true when a server logout was started.
        VKCLogger.d("logout with reason=$reason")
        listener?.onLogoutStarted()
        val accessToken = accessToken?.accessToken
        // Logout stays local, with no server request, when there is no usable token or the reason
        // is an expired token, a deactivated user or a banned user.
        return if (accessToken.isNullOrBlank() || reason == LogoutReason.AT_EXPIRED ||
            reason == LogoutReason.USER_DEACTIVATED || reason == LogoutReason.USER_BANNED
        ) {
            performLogout(listener, reason)
            false
        } else {
            // Local cleanup runs in doOnTerminate, so it happens whether the server call succeeds
            // or fails; the result and error themselves are discarded.
            authModel.logout()
                .doOnTerminate { notifyLogoutFinished(listener, reason) }
                .subscribe({ ignoreResult(it) }, { ignoreError(it) })
            true
        }
    }

    /**
     * Discards the subscription's value and error so neither affects the logout.
     */
    private fun <T> ignoreResult(ignored: T) = Unit

    private fun ignoreError(e: Throwable) = Unit

    @JvmOverloads
    fun verifyUserPhone(
        activity: FragmentActivity,
        isAuth: Boolean,
        notifyUser: Boolean,
        appId: Long? = null,
    ): Disposable {
        // Delegates to the phone validation manager from AuthLibBridge and returns its disposable
        // so the caller can cancel.
        return AuthLibBridge.getPhoneValidationManager()
            .verifyUserPhone(
                activity,
                isAuth,
                notifyUser,
                appId = appId
            )
    }

    /**
     * Loads user info and passes the result to [callback]
     */
    @SuppressLint("CheckResult")
    fun updateUserInfo(callback: VKApiCallback<ProfileShortInfo>?) {
        // The callback may be null; the load still runs and its result is dropped.
        authModel.loadUserInfo().subscribe(
            { info -> notifyProfileSuccess(callback, info) },
            { e -> notifyProfileFailure(callback, e) }
        )
    }

    fun setFlowSource(flowSource: String?) {
        RegistrationStatParamsFactory.setFlowSource(flowSource)
    }

    private fun notifyProfileSuccess(callback: VKApiCallback<ProfileShortInfo>?, info: ProfileShortInfo) {
        callback?.success(info)
    }

    private fun notifyProfileFailure(callback: VKApiCallback<ProfileShortInfo>?, e: Throwable) {
        // Non-Exception throwables are wrapped, because the callback accepts only Exception.
        callback?.fail(e as? Exception ?: Exception(e))
    }

    @WorkerThread
    private fun checkUserId(accessToken: VKAccessToken) {
        // Runs only for a non-empty token whose user id is not a user id. It requests short info
        // with an empty id list and stores the first returned user's id.
        if (accessToken.accessToken.isNotEmpty() && !accessToken.userId.isUserId()) {
            superappApi.users.sendGetUsersShortInfo(emptyList())
                .observeOn(SuperappBrowserCore.getComputationScheduler())
                .subscribe(::saveFirstUserInfo, Consumer { logError(it) })
        }
    }

    private fun logError(e: Throwable) {
        VKCLogger.e(e)
    }

    private fun saveFirstUserInfo(list: List<WebUserShortInfo>) {
        // An empty response changes nothing. The token is read again and saved under the returned
        // id with its own access token and secret.
        list.getOrNull(0)?.let {
            val uid = it.id
            val accessToken = accessToken ?: return
            VK.saveAccessToken(appContext, uid, accessToken.accessToken, accessToken.secret)
            authModel.getAccountManagerRepository()?.updateData(
                uid = uid,
                accessToken = accessToken.accessToken,
                secret = accessToken.secret
            )?.subscribeSuccess { }
        }
    }

    /**
     * Listener of logout events
     */
    interface LogoutListener {

        /**
         * Callback for logout started event.
         *
         * After that User data is available, but then it wouln't
         */
        fun onLogoutStarted() {}

        /**
         * Callback for logout completed.
         * After that User data is not available
         */
        fun onLogoutCompleted()
    }

    private fun notifyLogoutFinished(listener: LogoutListener?, reason: LogoutReason) {
        performLogout(listener, reason)
    }

    /**
     * Order: local data is cleared, libverify is told, the listener completes on the current
     * thread, and only then are client callbacks run on the UI thread. On the server path the
     * current thread is whichever thread ends the Rx chain.
     */
    private fun performLogout(listener: LogoutListener?, reason: LogoutReason) {
        clearLocalAuthData()

        createLibverifyController()?.onLogout()
        listener?.onLogoutCompleted()
        ThreadUtils.runUiThread {
            forEachClientCallback { it.onLogout(reason) }
        }
    }

    @Suppress("unused")
    fun openCheckAccessScreen(initStruct: PasswordCheckInitStructure, fm: FragmentManager) {
        // The dialog fragment is shown under the tag "CheckPassword".
        PasswordCheckFragment.getInstance(initStruct).show(fm, "CheckPassword")
    }

    @Suppress("unused")
    val profileInfo: ProfileShortInfo?
        get() = clientStorage.getProfileInfo()

    fun makeOAuthConnection(activity: Activity, service: VkOAuthService) =
        oauthManager.makeOAuthConnection(activity, service)

    /**
     * Returns null when no provider is configured or libverify is disabled; otherwise it creates a
     * controller for the configured auth service.
     */
    internal fun createLibverifyController(): LibverifyController? =
        libverifyControllerProvider?.takeIf { authModel.getLibverifyInfo().getUseLibverify() }
            ?.createLibverifyController(appContext, authModel.getLibverifyInfo().getAuthService())

    /**
     * With withLang the device language is added as the "lang" query parameter; without it the
     * plain URL is returned.
     */
    fun getVkConnectPrivacyUrl(withLang: Boolean = false): Uri {
        return AuthLibBridge.VK_CONNECT_PRIVACY_URL.toUri().let {
            if (withLang) it.setQp("lang", LangUtils.getDeviceLang()) else it
        }
    }

    fun getVkConnectTermsUrl(withLang: Boolean = false): Uri {
        return AuthLibBridge.VK_CONNECT_TERMS_URL.toUri().let {
            if (withLang) it.setQp("lang", LangUtils.getDeviceLang()) else it
        }
    }

    @Suppress("unused")
    fun changePassword(
        context: FragmentActivity,
        onSuccess: () -> Unit,
        onError: (VkChangePasswordResult.Error) -> Unit,
    ) {
        // Without a valid token the error is reported at once and no activity is started.
        if (!isLoggedIn()) {
            onError.invoke(VkChangePasswordResult.Error.NotAuthorized)
            return
        }

        // The proxy activity receives the current user id under "service_vk_id".
        context.startActivity(
            Intent(context, VkChangePasswordProxyActivity::class.java)
                .putExtra("service_vk_id", userId.value)
        )

        // A var captured by the lambda lets the subscription dispose itself. Only the first
        // Success or Error event from the bus is handled, then the subscription ends.
        var disposable: Disposable? = null
        disposable = changePasswordRxBus.events.subscribeSuccess {
            (it as? VkChangePasswordResult.Success)?.let {
                onSuccess()
            } ?: (it as? VkChangePasswordResult.Error)?.let {
                onError(it)
            }

            disposable?.dispose()
        }
    }
}
