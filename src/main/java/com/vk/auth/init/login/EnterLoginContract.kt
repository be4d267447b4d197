/*
 * Defines the contract between the login-entry screen and its presenter: the view shows login
 * errors, text, the keyboard, the action button, a confirmation dialog and OAuth options, and the
 * presenter holds the login text and handles clicks.
 */
package com.vk.auth.init.login

import androidx.fragment.app.Fragment
import com.vk.auth.base.AuthPresenter
import com.vk.auth.base.AuthView
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.utils.VkAuthErrorsUtils
import java.io.IOException

interface EnterLoginContract {

    interface View : AuthView {

        /**
         * Only this method declares IOException, so Java implementers and callers must handle it
         * as a checked exception.
         */
        @Throws(IOException::class)
        fun showIncorrectEmail()

        fun showIncorrectPhone()

        fun hideIncorrectLogin()

        fun showLoginKeyboard()

        fun showLoginEmptyError()

        fun setLogin(login: String)

        fun showLoginActionButton()

        fun hideLoginActionButton()

        fun showUserConfirmCredentialDialog(onConfirmAction: () -> kotlin.Unit,
                                            onDenyOrCancelAction: () -> kotlin.Unit)

        fun setOAuthServices(services: List<VkOAuthService>)
    }

    /**
     * Binds the presenter to this contract's View type.
     */
    interface Presenter : AuthPresenter<EnterLoginContract.View> {

        var login: String

        fun onLoginActionClicked()

        fun onLoginClicked()

        fun onSignUpClicked()

        fun onFBLoginClick(fragment: Fragment)

        fun onOauthClick(service: VkOAuthService)
    }
}
