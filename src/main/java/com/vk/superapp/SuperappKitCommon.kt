/*
 * Holds the kit's configuration and bridge sets in volatile lateinit fields that only init writes.
 * Reading any of them before init throws UninitializedPropertyAccessException, so callers such as
 * SuperappBrowserCore check isInitialized first. init stores the bridges, initializes the API core
 * with the config and publishes config last, so isInitialized turns true only after the rest is in
 * place. Features are optional and set on their own with initFeatures.
 */
package com.vk.superapp

import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.bridges.DefaultSuperappImageBridge
import com.vk.superapp.bridges.SuperappAdBridge
import com.vk.superapp.bridges.SuperappAnalyticsBridge
import com.vk.superapp.bridges.SuperappApiBridge
import com.vk.superapp.bridges.SuperappAuthBridge
import com.vk.superapp.bridges.SuperappGooglePayTapAndPayBridge
import com.vk.superapp.bridges.SuperappGooglePayTransactionsBridge
import com.vk.superapp.bridges.SuperappImageBridge
import com.vk.superapp.bridges.SuperappLinksBridge
import com.vk.superapp.bridges.SuperappLocationBridge
import com.vk.superapp.bridges.SuperappLottieBridge
import com.vk.superapp.bridges.SuperappPurchasesBridge
import com.vk.superapp.bridges.SuperappShortcutBridge
import com.vk.superapp.bridges.SuperappSvgQrBridge
import com.vk.superapp.bridges.SuperappUiBridge
import com.vk.superapp.bridges.SuperappUiDesignBridge
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.internal.SuperappInternalUiBridge
import com.vk.superapp.core.SuperappConfig
import java.io.File

/**
 * The core of the kit: its configuration and bridges, set once by [init].
 */
object SuperappKitCommon {

    /** The kit's own UI: router, design and the host app's screens, and images. */
    class BridgesCore(
        val uiRouter: SuperappUiRouterBridge,
        val uiDesignBridge: SuperappUiDesignBridge,
        val externalUi: SuperappUiBridge,
        val image: SuperappImageBridge = DefaultSuperappImageBridge(),
    )

    /** What the kit asks of the host app and of outside services. */
    class ExternalBridges(
        val auth: SuperappAuthBridge,
        val api: SuperappApiBridge,
        val googlePayTapAndPay: SuperappGooglePayTapAndPayBridge,
        val googlePayTransactions: SuperappGooglePayTransactionsBridge,
        val analytics: SuperappAnalyticsBridge,
        val internalUi: SuperappInternalUiBridge,
        val linksBridge: SuperappLinksBridge,
        val svgQrBridge: SuperappSvgQrBridge,
        val locationBridge: SuperappLocationBridge,
        val adBridge: SuperappAdBridge,
        val shortcutBridge: SuperappShortcutBridge,
        val lottieBridge: SuperappLottieBridge,
        val purchasesBridge: SuperappPurchasesBridge,
    )

    /** Optional features the host app switches on after init. */
    class FeaturesBridges

    /**
     * isInitialized tests this field, so init writes it last.
     */
    @Volatile
    lateinit var config: SuperappConfig
        private set

    @Volatile
    lateinit var bridges: BridgesCore
        private set

    @Volatile
    lateinit var externalBridges: ExternalBridges
        private set

    /**
     * Null until initFeatures runs; readers must handle that.
     */
    @Volatile
    var features: FeaturesBridges? = null
        private set

    fun init(config: SuperappConfig, bridges: BridgesCore, externalBridges: ExternalBridges) {
        this.bridges = bridges
        this.externalBridges = externalBridges
        // If this throws, config stays unset and isInitialized stays false, though the bridges
        // already hold the new values.
        SuperappApiCore.init(config)
        this.config = config
    }

    fun initFeatures(bridges: FeaturesBridges) {
        features = bridges
    }

    /**
     * Looks only at config, which init writes last.
     */
    fun isInitialized(): Boolean = this::config.isInitialized

    /**
     * Deletes what the WebViews of mini apps cached on disk, waiting until it is done.
     */
    fun clearWebCache() {
        // Throws before init, because config is lateinit.
        val context = config.appContext
        config.executorProvider.newSingleThreadExecutor("SAK_clear_web_cache").run {
            try {
                // get() blocks the caller until the WebView folder is deleted and rethrows any
                // failure wrapped in ExecutionException.
                submit { File(context.cacheDir, "WebView").deleteRecursively() }.get()
            } finally {
                // shutdown runs even when the deletion fails, so the thread made for this one job
                // is released.
                shutdown()
            }
        }
    }
}
