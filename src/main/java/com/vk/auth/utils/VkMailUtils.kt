package com.vk.auth.utils

import com.vk.superapp.core.utils.VKCLogger

/** What the library does differently inside the VK Mail client. */
object VkMailUtils {

    /**
     * The VK UI pages in VK Mail need no handlers besides the browser's own, so this only marks the
     * mode in the log.
     */
    fun initVkUiHandlers() {
        VKCLogger.d("VK Mail mode: VK UI handlers of the browser are used")
    }
}
