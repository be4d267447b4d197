/*
 * Closed set of okhttp request tags; data variants carry the original request, a stat id, a
 * long-poll timeout, or an API method and retry count.
 */
package com.vk.core.extensions

import okhttp3.Request

sealed class RequestTag {
    data class Original(val request: Request) : RequestTag()

    data class Stat(val id: Long) : RequestTag()

    data class LongPoll(val timeoutSec: Int) : RequestTag()

    data class ApiRequest(val retryCount: Int, val method: String) : RequestTag()

    object ProfileCacheTag : RequestTag()

    object MusicRequest : RequestTag()

    object IgnoreExperiments : RequestTag()
}
