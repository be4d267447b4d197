package com.vk.auth.utils

import android.content.Context
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.common.R
import java.io.IOException

object VkAuthErrorsUtils {

    /** An error to show: its [text], and whether the network failed rather than the request. */
    class VkError(val text: String, val isNetworkError: Boolean = false)

    /** The server's message for API errors, the generic auth error otherwise. */
    fun getError(context: Context, error: Throwable): VkError = when (error) {
        is IOException -> VkError(context.getString(R.string.vk_auth_error), isNetworkError = true)
        is VKApiExecutionException -> VkError(error.message ?: context.getString(R.string.vk_auth_error))
        else -> VkError(context.getString(R.string.vk_auth_error))
    }
}
