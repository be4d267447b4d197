/*
 * Builds the VK sign-in config from the app name and two legal strings, then combines it with the
 * app info, an API manager and a files folder into the superapp config. That config goes to
 * SuperappKit.init together with default UI bridges and the API endpoint string.
 */
package ru.pelraro.setup

import com.my.mail.R
import com.vk.api.sdk.VK
import com.vk.api.sdk.VKApiManager
import com.vk.auth.main.VkClientAuthLibConfig
import com.vk.auth.main.VkClientLegalInfo
import com.vk.auth.main.VkClientUiInfo
import com.vk.superapp.SuperappKit
import com.vk.superapp.SuperappKitCommon
import com.vk.superapp.SuperappKitConfig
import com.vk.superapp.bridges.DefaultSuperappUiBridge
import com.vk.superapp.bridges.DefaultSuperappUiDesignBridge
import com.vk.superapp.browser.ui.router.BaseSuperrappUiRouter
import com.vk.superapp.core.SuperappConfig
import ru.pelraro.MailApplication

/**
 * Initializes the superapp kit and the VK sign-in library for the mail app, once per process. The
 * VK API is reached at the endpoint of the vk_api_endpoint setting.
 */
internal object SuperAppKitInit {

    @JvmStatic
    fun initOnce(app: MailApplication) {
        // A second call, for example after another configuration load, returns here without
        // initializing again.
        if (SuperappKit.isInitialized()) return
        val appName = app.getString(R.string.app_name)
        val legal = app.resources.getStringArray(R.array.legal_information_values)
        // The legal array must have at least two entries; entry 1 is passed first and entry 0
        // second.
        val authConfig = VkClientAuthLibConfig(app, VkClientUiInfo(null, appName), VkClientLegalInfo(legal[1], legal[0]))
        val apiManager = VKApiManager(authConfig.apiConfig)
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName.orEmpty()
        val config = SuperappKitConfig(
            SuperappConfig(app, SuperappConfig.AppInfo(appName, VK.getAppId(app).toString(), version), { apiManager },
                app.getExternalFilesDir(null) ?: app.filesDir),
            authConfig
        )
        SuperappKit.init(
            config,
            SuperappKitCommon.BridgesCore(BaseSuperrappUiRouter(), DefaultSuperappUiDesignBridge(), DefaultSuperappUiBridge),
            SuperappKit.ExternalBridgesBuilder(config).withApiEndpoint(app.getString(R.string.vk_api_endpoint)).build()
        )
    }
}
