package com.vk.superapp.bridges

import com.vk.dto.common.id.UserId

/**
 * Tells the kit who is signed in.
 */
interface SuperappAuthBridge {
    /** The current user's token and id; an empty token and [UserId.DEFAULT] when nobody is. */
    fun getAuth(): AuthData

    fun isLoggedIn(): Boolean

    data class AuthData(val accessToken: String, val secret: String?, val userId: UserId)
}
