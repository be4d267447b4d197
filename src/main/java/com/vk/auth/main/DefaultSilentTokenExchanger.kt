package com.vk.auth.main

import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.bridges.superappApi

/** Exchanges the silent token with the VK API (auth by silent token check). */
class DefaultSilentTokenExchanger : VkSilentTokenExchanger {

    override fun exchangeSilentToken(
        user: SilentAuthInfo,
        modifiedUser: SilentAuthInfo?,
        source: SilentAuthSource
    ): VkSilentTokenExchanger.Result {
        val result = superappApi.auth.checkSilentToken(null, user.token, user.uuid, null).blockingFirst()
        return VkSilentTokenExchanger.Result.Success(result.accessToken, result.uid.value)
    }
}
