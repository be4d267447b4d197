/*
 * Bootstraps the superapp SDK: three init overloads funnel into one synchronized initializer that
 * starts the core, host routing, auth, anonymous feature toggles, logging and session stats in a
 * fixed order, and installs a crash handler when the config is not public. ExternalBridgesBuilder
 * supplies default bridge implementations that callers can replace one at a time; only analytics
 * is fixed by the config when the builder is constructed. Afterwards, execute and executeSync run
 * API commands through the API provider read from SuperappKitCommon.config. That config is the
 * same core state the init path fills through SuperappKitCommon.init.
 */
package com.vk.superapp

import android.annotation.SuppressLint
import android.app.Application

import com.vk.api.sdk.VKApiCallback
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.api.sdk.internal.ApiCommand
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.oauth.UserAgentHelper
import com.vk.superapp.advertisement.bridges.DefaultSuperappAdBridge
import com.vk.superapp.analytics.MyTrackerAnalytics
import com.vk.superapp.analytics.MyTrackerAnalyticsConfig
import com.vk.superapp.analytics.StubSuperappAnalytics
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.host.ActualVkHostProvider
import com.vk.superapp.bridges.DefaultSuperappApiBridge
import com.vk.superapp.bridges.DefaultSuperappGooglePayTapAndPayBridge
import com.vk.superapp.bridges.DefaultSuperappGooglePayTransactionsBridge
import com.vk.superapp.bridges.DefaultSuperappLinksBridge
import com.vk.superapp.bridges.DefaultSuperappLocationBridge
import com.vk.superapp.bridges.DefaultSuperappLottieBridge
import com.vk.superapp.bridges.DefaultSuperappPurchasesBridge
import com.vk.superapp.bridges.DefaultSuperappShortcutBridge
import com.vk.superapp.bridges.DefaultSuperappSvgQrBridge
import com.vk.superapp.bridges.DefaultSuperappUiBridge
import com.vk.superapp.bridges.DefaultSuperappUiDesignBridge
import com.vk.superapp.bridges.DefaultVkConnectAuthBridge
import com.vk.superapp.bridges.SuperappAdBridge
import com.vk.superapp.bridges.SuperappAdBridgeStub
import com.vk.superapp.bridges.SuperappAnalyticsBridge
import com.vk.superapp.bridges.SuperappApiBridge
import com.vk.superapp.bridges.SuperappAuthBridge
import com.vk.superapp.bridges.SuperappGooglePayTapAndPayBridge
import com.vk.superapp.bridges.SuperappGooglePayTransactionsBridge
import com.vk.superapp.bridges.SuperappLinksBridge
import com.vk.superapp.bridges.SuperappLocationBridge
import com.vk.superapp.bridges.SuperappLottieBridge
import com.vk.superapp.bridges.SuperappPurchasesBridge
import com.vk.superapp.bridges.SuperappShortcutBridge
import com.vk.superapp.bridges.SuperappSvgQrBridge
import com.vk.superapp.bridges.internal.DefaultSuperappInternalUiBridge
import com.vk.superapp.bridges.internal.SuperappInternalUiBridge
import com.vk.superapp.browser.ui.router.BaseSuperrappUiRouter
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.exception.SuperappkitUncaughtExceptionHandler
import com.vk.superapp.logs.SuperappLogger
import com.vk.superapp.perf.time.SuperAppKitPerformanceRouter
import com.vk.superapp.stats.SuperappSessionStat
import com.vk.superapp.toggles.AnonymousFeatureManagerConfigFactory
import com.vk.superapp.toggles.AnonymousFeatureManagerUtils
import com.vk.superapp.toggles.AnonymousFeatureMangerUpdateSource
import com.vk.toggle.anonymous.SakFeatures

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.IOException
import java.util.concurrent.ExecutionException

/**
 * SDK initialization methods
 */
object SuperappKit {
    /**
     * Each bridge except analytics starts as a default and can be swapped through a withX method.
     * Because analytics is computed in the property initializer, constructing the builder can
     * already throw when analytics is enabled without a tracker id.
     */
    class ExternalBridgesBuilder(config: SuperappKitConfig) {
        private var auth: SuperappAuthBridge = DefaultVkConnectAuthBridge()
        private var api: SuperappApiBridge = DefaultSuperappApiBridge()
        private var googlePayTapAndPay: SuperappGooglePayTapAndPayBridge =
            DefaultSuperappGooglePayTapAndPayBridge()
        private var googlePayTransactions: SuperappGooglePayTransactionsBridge =
            DefaultSuperappGooglePayTransactionsBridge()
        /**
         * This is a val with no setter, so the analytics bridge comes only from
         * config.analyticsConfig and cannot be overridden through this builder.
         */
        private val analytics: SuperappAnalyticsBridge = initAnalytics(config.analyticsConfig)
        private var internalUi: SuperappInternalUiBridge = DefaultSuperappInternalUiBridge()
        private var linksBridge: SuperappLinksBridge = DefaultSuperappLinksBridge()
        private var locationBridge: SuperappLocationBridge = DefaultSuperappLocationBridge()
        private var purchasesBridge: SuperappPurchasesBridge = DefaultSuperappPurchasesBridge()
        private var svgQrBridge: SuperappSvgQrBridge = DefaultSuperappSvgQrBridge()
        /**
         * Any Throwable from the default ad bridge constructor is caught and turns into null, and
         * the elvis operator then substitutes SuperappAdBridgeStub. The null comes only from the
         * catch branch, so a successful construction is always kept.
         */
        private var adBridge: SuperappAdBridge = try {
            DefaultSuperappAdBridge()
        } catch (t: Throwable) {
            null
        } ?: SuperappAdBridgeStub()
        private var shortcutBridge: SuperappShortcutBridge = DefaultSuperappShortcutBridge()
        /**
         * This is applied only inside build, to whichever api bridge is current at that moment.
         */
        private var apiEndpoint: String = ""
        private var lottieBridge: SuperappLottieBridge = DefaultSuperappLottieBridge()

        /**
         * Create [SuperappKitCommon.ExternalBridges] and set api endpoint from [apiEndpoint] value (default is "")
         */
        fun build(): SuperappKitCommon.ExternalBridges {
            // Because the endpoint is pushed here rather than in withApiEndpoint, the order of
            // withApi and withApiEndpoint calls does not matter. Each build call sets the endpoint
            // on the bridge instance again.
            api.setEndpoint(apiEndpoint)
            return SuperappKitCommon.ExternalBridges(
                auth = auth,
                api = api,
                googlePayTapAndPay = googlePayTapAndPay,
                googlePayTransactions = googlePayTransactions,
                analytics = analytics,
                internalUi = internalUi,
                linksBridge = linksBridge,
                svgQrBridge = svgQrBridge,
                locationBridge = locationBridge,
                adBridge = adBridge,
                shortcutBridge = shortcutBridge,
                lottieBridge = lottieBridge,
                purchasesBridge = purchasesBridge
            )
        }

        /**
         * Set ad external bridge to [adBridge]
         */
        fun withAdBridge(adBridge: SuperappAdBridge) = apply { this.adBridge = adBridge }

        /**
         * Set api bridge to [api]
         */
        fun withApi(api: SuperappApiBridge) = apply { this.api = api }

        /**
         * Set api endpoint to [apiEndpoint] (default is "")
         */
        fun withApiEndpoint(apiEndpoint: String) = apply { this.apiEndpoint = apiEndpoint }

        /**
         * Set auth bridge to [auth]
         */
        fun withAuth(auth: SuperappAuthBridge) = apply { this.auth = auth }

        /**
         * Set tap&pay bridge to [googlePayTapAndPay]
         */
        fun withGooglePayTapAndPay(googlePayTapAndPay: SuperappGooglePayTapAndPayBridge) = apply { this.googlePayTapAndPay = googlePayTapAndPay }

        /**
         * Set tap&pay transaction bridge to [googlePayTransactions]
         */
        fun withGooglePayTransactions(googlePayTransactions: SuperappGooglePayTransactionsBridge) = apply { this.googlePayTransactions = googlePayTransactions }

        /**
         * Set internal ui bridge to [internalUi]
         */
        fun withInternalUi(internalUi: SuperappInternalUiBridge) = apply { this.internalUi = internalUi }

        /**
         * Set links bridge to [linksBridge]
         */
        fun withLinksBridge(linksBridge: SuperappLinksBridge) = apply { this.linksBridge = linksBridge }

        /**
         * Set location bridge to [locationBridge]
         */
        fun withLocationBridge(locationBridge: SuperappLocationBridge) = apply { this.locationBridge = locationBridge }

        /**
         * Set lottie bridge to [lottieBridge]
         */
        fun withLottieBridge(lottieBridge: SuperappLottieBridge) = apply { this.lottieBridge = lottieBridge }

        /**
         * Set shortcut bridge to [shortcutBridge]
         */
        fun withShortcutBridge(shortcutBridge: SuperappShortcutBridge) = apply { this.shortcutBridge = shortcutBridge }

        /**
         * Set svg bridge to [svgQrBridge]
         */
        fun withSvgBridge(svgQrBridge: SuperappSvgQrBridge) = apply { this.svgQrBridge = svgQrBridge }
    }

    /**
     * Init [SuperappKit] with default realization for all superapp depends.
     */
    @JvmStatic
    fun init(config: SuperappKitConfig) = init(
        config = config,
        bridges = SuperappKitCommon.BridgesCore(
            uiRouter = BaseSuperrappUiRouter(),
            uiDesignBridge = DefaultSuperappUiDesignBridge(),
            externalUi = DefaultSuperappUiBridge
        )
    )

    /**
     * Init [SuperappKit] with default realization for external bridges.
     */
    @JvmStatic
    fun init(config: SuperappKitConfig, bridges: SuperappKitCommon.BridgesCore) {
        // The builder is created with the same config, so a missing tracker id fails here, before
        // the initialized check or the lock is reached.
        init(
            config = config,
            bridges = bridges,
            externalBridges = ExternalBridgesBuilder(config).build()
        )
    }

    /**
     * This is the initializer the other overloads delegate to; every subsystem step below runs
     * inside the lock on SuperappKit.
     */
    @JvmStatic
    fun init(
        config: SuperappKitConfig,
        bridges: SuperappKitCommon.BridgesCore,
        externalBridges: SuperappKitCommon.ExternalBridges
    ) {
        // A second init on an already initialized kit throws IllegalStateException before locking.
        // Two threads can still both pass this check, so the check is repeated under the lock.
        check(!isInitialized()) { "SuperappKit was already initialized!" }
        synchronized(SuperappKit) {
            // This is the thread that lost the race. It only logs a warning and returns, so
            // subsystems are not set up twice.
            if (isInitialized()) {
                WebLogger.w("SuperappKit was already initialized!")
                return
            }
            // Timing is wrapped in runCatching so a failure in performance tracking cannot abort
            // initialization; the matching end call is at the bottom of the block.
            runCatching {
                SuperAppKitPerformanceRouter.initTimeTracker().begin()
            }

            // Init core first
            SuperappKitCommon.init(
                config = config.superappConfig,
                bridges = bridges,
                externalBridges = externalBridges,
            )
            // Init host routing api
            ActualVkHostProvider.init(
                initialHost = SuperappApiCore.vKHost,
                afterHostChanged = SuperappApiCore::setVKHost,
            )
            // Together with afterHostChanged above, this links both directions. A host change in
            // ActualVkHostProvider is written into SuperappApiCore, and a change in
            // SuperappApiCore is forwarded back to the provider.
            SuperappApiCore.addVKHostListener(ActualVkHostProvider::setHost)

            // Auth is set up only after the core and host routing are in place.
            VkClientAuthLib.init(
                config = config.authConfig
            )

            // The feature list from superappConfig is passed twice: once to init, and once wrapped
            // in SakFeatures for the config factory. The factory builds a new
            // AnonymousFeatureMangerUpdateSource each time its lambda is invoked.
            AnonymousFeatureManagerUtils(
                context = config.superappConfig.appContext,
                executorProvider = config.superappConfig.executorProvider,
            ).init(
                featuresList = config.superappConfig.anonymousFeatureManager,
                configFactory = AnonymousFeatureManagerConfigFactory(
                    false,
                    SakFeatures(config.superappConfig.anonymousFeatureManager),
                    { AnonymousFeatureMangerUpdateSource() }
                )
            )

            // This is an unchecked cast, so init throws ClassCastException if
            // authConfig.appContext is not an Application. The context here comes from authConfig,
            // while the feature manager above uses superappConfig.appContext.
            val appContext = config.authConfig.appContext as Application
            SuperappLogger.initLogger(
                appContext = appContext,
                appId = config.superappConfig.appInfo.appId,
                appVersion = config.superappConfig.appInfo.appVersion,
                logsDir = config.superappConfig.externalDir,
                enabled = config.superappConfig.debugConfig.enableLogging
            )
            // The session is started with the same Application context and the app info used by
            // the logger.
            SuperappSessionStat.initSession(appContext, config.superappConfig.appInfo)

            // The handler replaces the process-wide default uncaught exception handler, and only
            // for non-public configs. runCatching swallows failures such as one thrown while
            // reading the user agent, so init still completes.
            if (!config.superappConfig.isPublic) {
                runCatching {
                    Thread.setDefaultUncaughtExceptionHandler(
                        SuperappkitUncaughtExceptionHandler(
                            UserAgentHelper.getUserAgent(
                                appContext
                            )
                        )
                    )
                }
            }

            // This closes the timing started at the top of the block, measuring the whole sequence
            // including the optional crash handler setup.
            runCatching {
                SuperAppKitPerformanceRouter.initTimeTracker().end(appContext)
            }
        }
    }

    /**
     * Delegates to SuperappKitCommon without checking the initialized state here.
     */
    @JvmStatic
    fun initFeatures(bridges: SuperappKitCommon.FeaturesBridges) =
        SuperappKitCommon.initFeatures(bridges)

    /**
     * The state is owned by SuperappKitCommon, so the double check in init relies on it.
     */
    @JvmStatic
    fun isInitialized() = SuperappKitCommon.isInitialized()

    @JvmStatic
    @Throws(InterruptedException::class, ExecutionException::class)
    fun clearWebCache() {
        SuperappKitCommon.clearWebCache()
    }

    /**
     * Apply request asynchroniously and notify callback
     */
    @SuppressLint("CheckResult")
    fun <T : Any> execute(request: ApiCommand<T>, callback: VKApiCallback<in T>? = null) {
        // The command runs on an RxJava IO thread and its result is delivered on the Android main
        // thread. The returned Disposable is discarded, so the caller cannot cancel the request.
        // With a null callback the request still runs and its outcome is dropped. If the command
        // yields null, fromCallable signals a NullPointerException, which reaches fail.
        Observable.fromCallable {
            runSync(request = request)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // notifySuccess does nothing when the callback is null.
                callback.notifySuccess(it)
            }, {
                // Errors are always routed to this handler, so a failed request never reaches
                // RxJava's global error handler, even when the callback is null.
                callback.notifyFailure(it)
            })
    }

    /**
     * Apply request synchroniously and return response value
     */
    @Throws(VKApiException::class, IOException::class, InterruptedException::class)
    fun <T> executeSync(request: ApiCommand<T>): T = request.execute(SuperappKitCommon.config.apiProvider.provide())

    // Stub analytics when tracking is disabled, MyTracker otherwise (requires a tracker id)
    private fun initAnalytics(config: MyTrackerAnalyticsConfig): SuperappAnalyticsBridge =
        if (config.trackingDisabled) {
            // The stub is returned without checking trackerId, so a null id is acceptable when
            // tracking is disabled.
            StubSuperappAnalytics
        } else {
            // For example, trackingDisabled false with trackerId null throws here, inside the
            // ExternalBridgesBuilder constructor.
            if (config.trackerId == null) {
                throw IllegalStateException("You should either provide MyTracker ID or disable analytics via disableMyTrackerAnalytics()")
            }
            // A new MyTracker bridge is created for each builder instance, taking the whole
            // analytics config.
            MyTrackerAnalytics(config)
        }

    /**
     * This thin wrapper is what the Rx callable in execute invokes on the IO thread.
     */
    private fun <T> runSync(request: ApiCommand<T>) = executeSync(request = request)

    /**
     * The safe call makes this a no-op for a null callback.
     */
    private fun <T> VKApiCallback<in T>?.notifySuccess(o: T) = this?.success(o)

    /**
     * The callback accepts only Exception, so any other Throwable, such as an Error, is wrapped as
     * the cause of a new Exception. An Exception is passed through unchanged.
     */
    private fun VKApiCallback<*>?.notifyFailure(e: Throwable) = this?.fail(e as? Exception ?: Exception(e))
}
