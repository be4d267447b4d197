package com.vk.auth.oauth

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.vk.silentauth.SilentAuthInfo

/**
 * Signs in through external services. This client handles none itself: every service is left to
 * the client callbacks (onExternalServiceAuth).
 */
open class VkOAuthManager {

    /** True when the manager took over the sign-in through [service]. */
    open fun handleOAuthLogin(service: VkOAuthService, context: Context, args: Bundle?): Boolean = false

    /** True when the manager took over the silent sign-in of a user of an external service. */
    open fun handleSilentOAuthLogin(context: Context, silentAuthInfo: SilentAuthInfo): Boolean = false

    /** Links the signed-in account with [service]; false when the service cannot be linked here. */
    open fun makeOAuthConnection(activity: Activity, service: VkOAuthService): Boolean = false
}
