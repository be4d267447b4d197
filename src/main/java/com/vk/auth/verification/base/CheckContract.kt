/*
 * Couples a code-verification presenter with its view: the view emits code edits as an observable
 * stream and forwards taps on login-by-password, another phone, resend, restore and continue,
 * while the presenter can respond by locking or unlocking continue, filling the code, showing
 * errors or switching the code state.
 */
package com.vk.auth.verification.base

import com.vk.auth.base.AuthPresenter
import com.vk.auth.base.AuthView
import com.vk.auth.main.AuthStatSender
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.registration.funnels.TrackingFieldsProvider
import com.vk.rx.TextViewTextChangeEvent
import io.reactivex.rxjava3.core.Observable

interface CheckContract {

    interface CheckPresenter<V : CheckView> : AuthPresenter<V> {
        /**
         * Defaults the reported screen to PHONE_CODE, so a presenter overrides it only when it
         * reports a different screen.
         */
        override val authScreen: AuthStatSender.Screen get() = AuthStatSender.Screen.PHONE_CODE
        val verificationTypeValue: String

        fun onLoginByPasswordClicked()
        fun onAnotherPhoneClick(sid: String)
        fun onResendClick()
        fun onRestoreClicked(login: String?)
        fun onContinueClick()
    }


    interface CheckView : AuthView, TrackingFieldsProvider {
        fun lockContinueButton()
        fun unlockContinueButton()

        fun showCodeKeyboard()

        fun setCode(code: String)
        fun showCustomError(errorText: String, isNetworkError: Boolean = false)
        fun showByCodeState(codeState: CodeState)

        fun codeChangeEvents(): Observable<TextViewTextChangeEvent>
        fun showLoginByPassword()

        /**
         * Only delegates to the AuthView default, so behaviour is unchanged unless an implementer
         * overrides it again.
         */
        override fun showError(error: VkAuthErrorsUtils.VkError) {
            super.showError(error)
        }
    }
}
