package com.vk.silentauth.client

import com.vk.silentauth.SilentAuthInfo
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

/**
 * Keeps the last answer of [original] so that screens can show silent users at once.
 * [setAppId] and [setApiVersion] pass this app's identity on to the VK provider.
 */
class CachedSilentAuthInfoProvider(val original: SilentAuthInfoProvider) {

    @Volatile
    private var cache: List<SilentAuthInfo> = emptyList()

    fun setAppId(appId: Int) {
        (original as? VkSilentAuthInfoProvider)?.appId = appId
    }

    fun setApiVersion(apiVersion: String) {
        (original as? VkSilentAuthInfoProvider)?.apiVersion = apiVersion
    }

    /**
     * Reloads the cache on [executor]; [callback] hears whether any user was found, unless the
     * returned disposable was disposed first.
     */
    fun updateCache(timeoutMs: Long, executor: Executor, callback: (Boolean) -> Unit): Disposable {
        val task = FutureTask {
            cache = original.getSilentAuthInfos(timeoutMs)
            cache.isNotEmpty()
        }
        val disposable = FutureDisposable(task)
        executor.execute {
            task.run()
            if (!disposable.isDisposed) callback(runCatching { task.get() }.getOrDefault(false))
        }
        return disposable
    }

    fun clearCache() {
        cache = emptyList()
    }

    /** The user closed silent sign-in: the users offered are dropped. */
    fun onCancelSilentAuth() = clearCache()

    /** The apps the cached users come from. */
    fun getServicesProvider(): ServicesProvider = ServicesProvider { _ ->
        cache.mapNotNull { it.applicationProviderPackage }.distinct()
    }

    fun interface ServicesProvider {
        fun getSilentAuthServices(includeExchangeUsers: Boolean): List<String>
    }

    private class FutureDisposable(private val future: Future<*>) : Disposable {
        @Volatile
        private var disposed = false

        override fun dispose() {
            disposed = true
            future.cancel(true)
        }

        override fun isDisposed(): Boolean = disposed
    }
}
