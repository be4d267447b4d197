package com.vk.auth.screendata

import java.io.Serializable

/** The phone entered at sign-up belongs to an account; [askPassword]: signing in needs its password. */
data class VkExistingProfileScreenData(
    val phone: String,
    val sid: String,
    val firstName: String?,
    val avatar: String?,
    val askPassword: Boolean
) : Serializable
