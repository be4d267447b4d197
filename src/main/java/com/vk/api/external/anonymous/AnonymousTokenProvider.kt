package com.vk.api.external.anonymous

import android.content.Context

/**
 * Gives the anonymous token that methods callable without a user need.
 */
class AnonymousTokenProvider(private val context: Context) {
    @Volatile
    var token: String? = null
}
