package com.vk.auth.base

import android.content.Context
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.api.models.AuthResult
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.internal.SignUpDataHolder
import com.vk.auth.main.AuthLib
import com.vk.auth.main.AuthModel
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.SignUpRouter
import com.vk.auth.main.UsersStore
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.dto.common.id.UserId
import com.vk.superapp.core.api.models.AuthAnswer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.observers.DisposableObserver

/**
 * Base of the screens' logic: the view while attached, the router, the shared config and the
 * sign-in runner. [authRouter] is set by the fragment before [attachView].
 */
abstract class BaseAuthPresenter<V : AuthView> {

    var view: V? = null
        private set

    lateinit var authRouter: SignUpRouter

    protected val appContext: Context get() = AuthLibBridge.config.context

    protected val authModel: AuthModel get() = AuthLibBridge.signUpModel

    protected val usersStore: UsersStore get() = checkNotNull(AuthLibBridge.usersStore) { "no users store" }

    protected val signUpData: SignUpDataHolder get() = AuthLibBridge.config.dataHolder

    protected val signUpStrategy: SignUpStrategy get() = SignUpStrategy(authRouter)

    protected val statSender: AuthStatSender = AuthStatSender.Logging

    private val disposables = CompositeDisposable()

    abstract fun getAuthScreen(): AuthStatSender.Screen

    open fun getAuthObserver(): PresenterAuthObserver = PresenterAuthObserver()

    open fun attachView(view: V) {
        this.view = view
    }

    open fun detachView() {
        view = null
    }

    /** Disposes the running requests; the fragment calls it when it is destroyed. */
    open fun onDestroy() {
        disposables.dispose()
    }

    protected fun disposeOnDestroy(disposable: Disposable) {
        disposables.add(disposable)
    }

    /** Signs in with [observable], locking the view until [observer] hears the result. */
    protected fun run(observable: Observable<AuthResult>, observer: PresenterAuthObserver, authMetaInfo: VkAuthMetaInfo) {
        signUpData.authMetaInfo = authMetaInfo
        view?.setUiLocked(true)
        disposeOnDestroy(observable.subscribeWith(observer))
    }

    /**
     * The server refused the exchange token of a stored user ([authAnswer] holds what is known of
     * the user): the user is forgotten, and screens that list users reload them.
     */
    protected open fun onInvalidExchangeToken(authAnswer: AuthAnswer) {
        if (authAnswer.userId != UserId.DEFAULT) AuthLibBridge.usersStore?.delete(appContext, authAnswer.userId)
    }

    /** Passes a finished sign-in to the auth callbacks; an API refusal of an exchange token forgets the user. */
    open inner class PresenterAuthObserver(private val userId: UserId = UserId.DEFAULT) : DisposableObserver<AuthResult>() {

        override fun onNext(authResult: AuthResult) {
            AuthLib.forEachCallback { it.onAuth(authResult) }
        }

        override fun onError(e: Throwable) {
            view?.setUiLocked(false)
            if (e is VKApiExecutionException && e.code == ERROR_INVALID_EXCHANGE_TOKEN) {
                onInvalidExchangeToken(AuthAnswer("", null, userId, "", "", null))
            }
            view?.showError(VkAuthErrorsUtils.getError(appContext, e))
        }

        override fun onComplete() {
            view?.setUiLocked(false)
        }
    }

    private companion object {
        /** "User authorization failed": the exchange token is not valid. */
        const val ERROR_INVALID_EXCHANGE_TOKEN = 5
    }
}
