/*
 * Defines the contract between social-network registration screens and their presenter. The View
 * shows progress, errors and fragments, fills known fields, reports authorization and supplies
 * account data. The Presenter only receives create and destroy lifecycle calls.
 */
package ru.pelraro.ui.fragments

import androidx.fragment.app.Fragment

import ru.pelraro.auth.request.AuthorizeResult
import ru.pelraro.credentialsexchanger.data.entity.Account
import ru.pelraro.registration.request.SocialAuthKnownFields
import ru.pelraro.registration.ui.AccountData

interface SocialRegistrationContract {
    interface View {

        fun hideFields(hideFields: ArrayList<String>)

        fun onFinish()
        fun showProgress()
        fun hideProgress()
        fun showError()
        /**
         * By default the fragment is not shown as a replacement.
         */
        fun showFragment(fragment: Fragment, isReplace: Boolean = false)
        fun onAnotherWayToLogin()

        fun onAccountAuthorized(eAccount: Account, authorizeResult: AuthorizeResult)
        fun fillKnownFields(fieldValues: SocialAuthKnownFields.KnownFieldValues)
        fun showSocialRegistration(token: String, knownFields: SocialAuthKnownFields, afterSocialLogin: Boolean)
        fun getAccountData(): AccountData

    }
    interface Presenter {
        fun onCreate()
        fun onDestroy()
    }
}
