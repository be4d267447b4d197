package com.vk.auth.main

import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.core.api.models.BanInfo

/** Opens the screens of sign-in. */
interface AuthRouter {

    /** [withBackStack]: the user can come back to the screen shown now. */
    fun openEnterLogin(withBackStack: Boolean)

    fun openBanScreen(banInfo: BanInfo)

    fun openPassport(accessToken: String?, authCredentials: VkAuthCredentials?)

    fun openRestore(restoreReason: RestoreReason)

    fun openSupport(supportReason: SupportReason)
}
