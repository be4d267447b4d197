/*
 * Collects silent users from other installed provider apps in parallel: getSilentAuthInfos runs
 * query for each trusted package on its own thread and merges the rows that arrive before the
 * timeout. Each query reads appId and apiVersion at that moment, so they must be set before a
 * lookup; until then 0 and "" are sent. A provider that fails, times out or gives no cursor adds
 * nothing.
 */
package com.vk.silentauth.client

import android.content.Context
import android.net.Uri
import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.core.utils.WebLogger
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Asks each trusted provider app (see [VkTrustedProvidersCache]) for its signed-in users through
 * its content provider "<package>.silentauth", passing this app's id and API version.
 */
class VkSilentAuthInfoProvider(context: Context) : SilentAuthInfoProvider {

    private val appContext = context.applicationContext

    @Volatile
    var appId: Int = 0

    @Volatile
    var apiVersion: String = ""

    override fun getSilentAuthInfos(timeoutMs: Long): List<SilentAuthInfo> {
        // The app's own package is dropped so it never asks itself.
        val packages = VkTrustedProvidersCache.providers.filter { it != appContext.packageName }
        if (packages.isEmpty()) return emptyList()
        // One thread per package lets every query share the same timeout instead of waiting in
        // turn.
        val executor = Executors.newFixedThreadPool(packages.size)
        return try {
            // invokeAll cancels tasks still unfinished at the timeout; get on those throws, and
            // runCatching turns them into an empty list.
            executor.invokeAll(packages.map { pkg -> Callable { query(pkg) } }, timeoutMs, TimeUnit.MILLISECONDS)
                .flatMap { future -> runCatching { future.get() }.getOrDefault(emptyList()) }
        } finally {
            // shutdownNow interrupts queries still running, so no thread outlives the call.
            executor.shutdownNow()
        }
    }

    private fun query(packageName: String): List<SilentAuthInfo> {
        val uri = Uri.parse("content://$packageName.silentauth/users").buildUpon()
            .appendQueryParameter("app_id", appId.toString())
            .appendQueryParameter("api_version", apiVersion)
            .build()
        val result = ArrayList<SilentAuthInfo>()
        try {
            appContext.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    result += SilentAuthInfo(
                        token = cursor.getString(cursor.getColumnIndexOrThrow("token")),
                        uuid = cursor.getString(cursor.getColumnIndexOrThrow("uuid")),
                        expireTime = cursor.getLong(cursor.getColumnIndexOrThrow("expire_time")),
                        applicationProviderPackage = packageName,
                        firstName = cursor.getString(cursor.getColumnIndexOrThrow("first_name")),
                        photo = cursor.getString(cursor.getColumnIndexOrThrow("photo"))
                    )
                }
            }
        } catch (e: Exception) {
            WebLogger.e(e)
        }
        // Rows read before an exception are kept and returned.
        return result
    }
}
