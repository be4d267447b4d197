package com.vk.superapp.api.dto.auth

/**
 * Login and password the user signed in with.
 */
data class VkAuthCredentials(val username: String, val password: String?)
