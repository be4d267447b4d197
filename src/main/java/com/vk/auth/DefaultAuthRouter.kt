package com.vk.auth

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.vk.auth.init.login.EnterLoginFragment
import com.vk.auth.main.AuthRouter
import com.vk.auth.main.RestoreReason
import com.vk.auth.main.SupportReason
import com.vk.auth.main.VkClientAuthLib
import com.vk.core.extensions.toUri
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.bridges.superappLinksBridge
import com.vk.superapp.core.api.models.BanInfo

/**
 * Shows the screens of the flow one at a time in [fragmentContainerId] of [activity]. Pages that
 * live on the web (restore, support, passport, ban appeal) open in the browser.
 */
open class DefaultAuthRouter(
    protected val activity: FragmentActivity,
    protected val fragmentManager: FragmentManager,
    protected val fragmentContainerId: Int
) : AuthRouter {

    /** The screen shown now. */
    protected val lastFragment: Fragment? get() = fragmentManager.findFragmentById(fragmentContainerId)

    /**
     * Replaces the screen with [openInfo]'s fragment; the one shown before stays on the back stack.
     * False when the state is already saved and nothing can be shown.
     */
    protected open fun open(openInfo: OpenInfo): Boolean {
        if (fragmentManager.isStateSaved) return false
        openInfo.fragment.arguments = openInfo.args
        val transaction = fragmentManager.beginTransaction()
            .replace(fragmentContainerId, openInfo.fragment, openInfo.backTag)
        if (lastFragment != null) transaction.addToBackStack(openInfo.backTag)
        transaction.commit()
        return true
    }

    /** Without the back stack the login screen replaces the whole flow so far. */
    override fun openEnterLogin(withBackStack: Boolean) {
        if (!withBackStack) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            fragmentManager.beginTransaction()
                .replace(fragmentContainerId, EnterLoginFragment(), "ENTER_LOGIN")
                .commit()
        } else open(OpenInfo(EnterLoginFragment(), "ENTER_LOGIN", null))
    }

    override fun openBanScreen(banInfo: BanInfo) {
        banInfo.restoreUrl?.let { superappLinksBridge.openUri(activity, it.toUri()) }
            ?: openSupport(SupportReason.ACCOUNT)
    }

    override fun openPassport(accessToken: String?, authCredentials: VkAuthCredentials?) {
        VkClientAuthLib.openPassport(activity, accessToken)
    }

    override fun openRestore(restoreReason: RestoreReason) {
        superappLinksBridge.openUri(activity, restoreReason.uri.toUri())
    }

    override fun openSupport(supportReason: SupportReason) {
        superappLinksBridge.openUri(activity, supportReason.uri.toUri())
    }
}
