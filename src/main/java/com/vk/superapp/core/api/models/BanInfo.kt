package com.vk.superapp.core.api.models

/**
 * Why and until when an account is blocked.
 */
data class BanInfo(val firstName: String?, val message: String?, val restoreUrl: String?)
