package com.vk.auth.accountmanager

import com.vk.dto.common.id.UserId

/** The VK session kept in the system account: user, token and secret. */
data class AccountManagerData(
    val uid: UserId,
    val accessToken: String,
    val secret: String?
)
