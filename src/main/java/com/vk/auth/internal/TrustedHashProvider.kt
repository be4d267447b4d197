package com.vk.auth.internal

import android.content.Context
import com.vk.superapp.api.states.VkAuthState

/** Keeps the server's trusted-device hash per sign-in state, so that 2FA is not asked again. */
interface TrustedHashProvider {
    fun getTrustedHash(context: Context, authState: VkAuthState): String?

    fun saveTrustedHash(context: Context, authState: VkAuthState, trustedHash: String)
}
