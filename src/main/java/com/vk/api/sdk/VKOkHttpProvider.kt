package com.vk.api.sdk

import okhttp3.OkHttpClient

/**
 * Gives the OkHttp client that API requests use, and lets the SDK rebuild it.
 */
abstract class VKOkHttpProvider {
    abstract val client: OkHttpClient

    abstract fun updateClient(f: BuilderUpdateFunction)

    fun interface BuilderUpdateFunction {
        fun update(builder: OkHttpClient.Builder): OkHttpClient.Builder
    }

    /** A plain client. */
    class DefaultProvider : VKOkHttpProvider() {
        override var client: OkHttpClient = OkHttpClient()
            private set

        override fun updateClient(f: BuilderUpdateFunction) {
            client = f.update(client.newBuilder()).build()
        }
    }
}
