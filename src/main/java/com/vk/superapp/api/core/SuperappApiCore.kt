package com.vk.superapp.api.core

import android.content.Context
import android.content.pm.PackageManager
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKHost
import com.vk.superapp.core.ExecutorProvider
import com.vk.superapp.core.SuperappConfig
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The API side of the kit: the application context, the API manager and the VK host, set up by
 * SuperappKitCommon.init.
 */
object SuperappApiCore {
    @Volatile
    private lateinit var config: SuperappConfig

    private val hostListeners = CopyOnWriteArrayList<(String) -> Unit>()

    fun init(config: SuperappConfig) {
        this.config = config
    }

    val applicationContext: Context get() = config.appContext

    val executorProvider: ExecutorProvider get() = config.executorProvider

    val apiManager: VKApiManager get() = config.apiProvider.provide()

    @JvmName("apiManager")
    fun getApiManager(): VKApiManager = apiManager

    /** Version of the kit, from the sak_version meta-data of the host app. */
    val sakVersion: String
        get() = applicationContext.packageManager
            .getApplicationInfo(applicationContext.packageName, PackageManager.GET_META_DATA)
            .metaData?.get("sak_version")?.toString().orEmpty()

    /** The API host requests go to. */
    val vKHost: String get() = VKHost.host

    /** Moves requests to [host] and tells the listeners; setting the same host does nothing. */
    fun setVKHost(host: String) {
        if (VKHost.host == host) return
        VKHost.host = host
        hostListeners.forEach { it(host) }
    }

    fun addVKHostListener(listener: (String) -> Unit) {
        hostListeners.add(listener)
    }
}
