package com.vk.api.sdk.internal

import com.vk.api.sdk.VKApiManager

/**
 * A request that runs on the given [VKApiManager] and answers its parsed result.
 */
abstract class ApiCommand<Response> {
    fun execute(manager: VKApiManager): Response = onExecute(manager)

    protected abstract fun onExecute(manager: VKApiManager): Response
}
