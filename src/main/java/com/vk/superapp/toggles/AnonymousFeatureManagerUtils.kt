package com.vk.superapp.toggles

import android.content.Context
import java.util.concurrent.ExecutorService
import com.vk.superapp.core.ExecutorProvider
import com.vk.superapp.core.utils.WebLogger

/**
 * Sets up the anonymous feature toggles: the last known states come from preferences at once,
 * fresh ones are asked from the server in the background (unless read-only) and stored.
 */
class AnonymousFeatureManagerUtils(private val context: Context, private val executorProvider: ExecutorProvider) {

    fun init(featuresList: List<String>, configFactory: AnonymousFeatureManagerConfigFactory) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        configFactory.features.update(prefs.getStringSet(KEY_ENABLED, emptySet()).orEmpty())
        if (configFactory.readOnly || featuresList.isEmpty()) return
        val executor = executorProvider.newSingleThreadExecutor("SAK_anonymous_toggles")
        executor.execute {
            try {
                val enabled = configFactory.updateSourceFactory().load(featuresList)
                configFactory.features.update(enabled)
                prefs.edit().putStringSet(KEY_ENABLED, enabled.toSet()).apply()
            } catch (e: Exception) {
                WebLogger.e(e)
            }
        }
        (executor as? ExecutorService)?.shutdown()
    }

    private companion object {
        const val PREFS = "sak_anonymous_toggles"
        const val KEY_ENABLED = "enabled"
    }
}
