package com.vk.superapp.core

import android.content.Context
import com.vk.api.sdk.VKApiManager
import java.io.File

/**
 * Configuration of the super app kit core: the host app, the API client and the switches.
 */
class SuperappConfig(
    val appContext: Context,
    val appInfo: AppInfo,
    val apiProvider: ApiProvider,
    val externalDir: File,
    val executorProvider: ExecutorProvider = ExecutorProvider(),
    /** Names of the anonymous feature toggles the kit asks the server for. */
    val anonymousFeatureManager: List<String> = emptyList(),
    val debugConfig: DebugConfig = DebugConfig(),
    /** A public (third-party) build: VK-internal statistics and handlers stay off. */
    val isPublic: Boolean = true,
) {
    /** The host app: its name, VK app id and version. */
    data class AppInfo(val appName: String, val appId: String, val appVersion: String)

    class DebugConfig(val enableLogging: Boolean = false)

    /** Gives the API manager requests run on. */
    fun interface ApiProvider {
        fun provide(): VKApiManager
    }
}
