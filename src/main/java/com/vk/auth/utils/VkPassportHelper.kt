package com.vk.auth.utils

object VkPassportHelper {

    /** The account ("passport") page on the VK UI [host]. */
    fun getPassportUrl(host: String): String = "https://$host/account"
}
