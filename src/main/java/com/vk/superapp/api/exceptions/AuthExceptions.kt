package com.vk.superapp.api.exceptions

import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.core.api.models.AuthAnswer

/**
 * The ways a sign-in fails that the flow handles itself.
 */
object AuthExceptions {
    /** The server wants the silent token of [authAnswer] checked before it signs in. */
    class NeedCheckSilentTokenException(val authState: VkAuthState?, val authAnswer: AuthAnswer) :
        Exception("Silent token must be checked")

    /** The server asks to sign in with the silent token it gave. */
    class NeedSilentAuthException(val silentToken: String, val silentTokenUuid: String, val silentTokenTimeout: Int) :
        Exception("Silent auth needed")

    /** Exchanging a silent token failed; [silentTokenWasUsed] tells whether it is spent. */
    class ExchangeSilentTokenException(val silentTokenWasUsed: Boolean, message: String?, cause: Throwable?) :
        Exception(message, cause)

    /** The account is deactivated; [accessToken] still opens its restore page. */
    class DeactivatedUserException(val accessToken: String, val authCredentials: VkAuthCredentials?) :
        Exception("User is deactivated")
}
