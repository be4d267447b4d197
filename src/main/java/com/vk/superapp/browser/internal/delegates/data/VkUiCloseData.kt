package com.vk.superapp.browser.internal.delegates.data

/**
 * A mini app asked to be closed (VKWebAppClose); [status] and [payload] are what it sent.
 */
data class VkUiCloseData(val status: String?, val payload: String?)
