package com.vk.auth.main

import com.vk.silentauth.SilentAuthInfo

/** Turns the silent token of a user of another app into an access token here. Blocking. */
interface VkSilentTokenExchanger {

    fun exchangeSilentToken(user: SilentAuthInfo, modifiedUser: SilentAuthInfo?, source: SilentAuthSource): Result

    sealed class Result {
        class Success(val accessToken: String, val uid: Long) : Result()

        /** [silentTokenWasUsed]: the token is spent and must not be offered again. */
        class Error(val cause: Throwable?, val message: String, val silentTokenWasUsed: Boolean) : Result()
    }
}
