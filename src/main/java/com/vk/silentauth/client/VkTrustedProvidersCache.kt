package com.vk.silentauth.client

import android.content.Context
import android.content.pm.PackageManager
import com.vk.superapp.api.core.SuperappApiCore

/**
 * The installed apps that may hand over silent users: those that export a "<package>.silentauth"
 * content provider.
 */
object VkTrustedProvidersCache {

    @Volatile
    var providers: List<String> = emptyList()
        private set

    /** Looks the providers up again; runs off the main thread. */
    fun loadSilentAuthProviders() {
        providers = findProviders(SuperappApiCore.applicationContext)
    }

    private fun findProviders(context: Context): List<String> =
        context.packageManager.getInstalledPackages(PackageManager.GET_PROVIDERS)
            .filter { info -> info.providers?.any { it.authority == "${info.packageName}.silentauth" && it.exported } == true }
            .map { it.packageName }
}
