/*
 * Holds the typed login and password, checks the login's form locally and runs a sign-in through
 * AuthHelper, keeping the subscription in a CompositeDisposable that onDestroy disposes. A result
 * goes to AuthLib's callbacks; an error unlocks the view and shows the mapped message. Sign-up is
 * handed to the router, external services to VkClientAuthLib.
 */
package com.vk.auth.init.login

import android.content.Context
import android.util.Patterns
import androidx.fragment.app.Fragment
import com.vk.auth.AuthHelper
import com.vk.auth.base.SignUpStrategy
import com.vk.auth.main.AuthLib
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.SignUpRouter
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.api.states.VkAuthState
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Sign-in with a login (phone or e-mail) and [password]. The login is checked for its form before
 * anything is sent; the server checks the pair. A finished sign-in goes to the auth callbacks.
 */
class EnterLoginPresenter(
    private val appContext: Context,
    private val router: SignUpRouter
) : EnterLoginContract.Presenter {

    override val authScreen: AuthStatSender.Screen get() = AuthStatSender.Screen.ENTER_LOGIN

    /**
     * Null while no view is attached; each use goes through ?. or returns.
     */
    private var view: EnterLoginContract.View? = null
    private val disposables = CompositeDisposable()

    override var login: String = ""
        set(value) {
            field = value.trim()
            view?.hideIncorrectLogin()
            // The action button shows only when there is something to clear.
            if (field.isEmpty()) view?.hideLoginActionButton() else view?.showLoginActionButton()
        }

    /**
     * Sent as typed, without trimming.
     */
    var password: String = ""

    override fun attachView(view: EnterLoginContract.View) {
        this.view = view
        // Pushes the kept login into a new view, for example after a rebuild.
        view.setLogin(login)
        view.setOAuthServices(emptyList())
        view.showLoginKeyboard()
    }

    override fun detachView() {
        view = null
    }

    fun onDestroy() = disposables.dispose()

    /** The action button of the login field clears it. */
    override fun onLoginActionClicked() {
        // Going through the setter also hides the error and the action button.
        login = ""
        view?.setLogin("")
        view?.showLoginKeyboard()
    }

    override fun onLoginClicked() {
        // Nothing is sent without a view.
        val view = view ?: return
        when {
            // Order matters: empty first, then a login with '@' is checked as an e-mail and any
            // other as a phone; "user@mail" fails the e-mail pattern and never reaches the phone
            // check.
            login.isEmpty() -> return view.showLoginEmptyError()
            '@' in login && !Patterns.EMAIL_ADDRESS.matcher(login).matches() -> return view.showIncorrectEmail()
            '@' !in login && !Patterns.PHONE.matcher(login).matches() -> return view.showIncorrectPhone()
        }
        // Stays locked until the request errs or completes.
        view.setUiLocked(true)
        val authMetaInfo = VkAuthMetaInfo(source = SilentAuthSource.BY_LOGIN)
        disposables.add(
            AuthHelper.auth(appContext, VkAuthState.byLogin(login, password), authMetaInfo).subscribe(
                { result -> AuthLib.forEachCallback { it.onAuth(result) } },
                { error ->
                    this.view?.setUiLocked(false)
                    // this.view, not the local view, so a result after detaching shows nothing.
                    this.view?.showError(VkAuthErrorsUtils.getError(appContext, error))
                },
                { this.view?.setUiLocked(false) }
            )
        )
    }

    override fun onSignUpClicked() {
        // The funnel start is recorded before the phone step opens.
        RegistrationFunnel.onRegistrationStart()
        SignUpStrategy(router).startRegistration()
    }

    override fun onFBLoginClick(fragment: Fragment) = onOauthClick(VkOAuthService.FB)

    override fun onOauthClick(service: VkOAuthService) {
        VkClientAuthLib.onLoginServiceClicked(service)
    }
}
