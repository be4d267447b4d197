package com.vk.auth.vkui

import android.os.Bundle
import com.vk.auth.main.VkClientAuthLib
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.browser.ui.VkBrowserFragment

/** The VK UI pages of the account (the "passport") in the SDK browser. */
class VkAuthBrowserFragment : VkBrowserFragment() {

    companion object {
        /** The passport page; [accessToken] is the one to open it with, null for the current one. */
        fun createArgsForPassport(accessToken: String?, authCredentials: VkAuthCredentials?, keepAlive: Boolean) = Bundle(3).apply {
            putString("url", VkClientAuthLib.passportUrl)
            putString("accessToken", accessToken)
            putBoolean("keepAlive", keepAlive)
        }
    }
}
