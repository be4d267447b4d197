package com.vk.auth.oauth

import android.content.Context
import android.webkit.WebSettings

object UserAgentHelper {

    /** The default user agent of the system web view, which VK pages see. */
    fun getUserAgent(context: Context): String =
        runCatching { WebSettings.getDefaultUserAgent(context) }.getOrDefault(System.getProperty("http.agent").orEmpty())
}
