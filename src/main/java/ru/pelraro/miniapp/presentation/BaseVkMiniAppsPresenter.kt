/*
 * Base presenter that turns each status from the VK auth interactor into an overridable hook, so
 * mini-app and catalog screens share one login flow. The auth interactor is built per presenter
 * from the context and mail login, and its status channel is observed from construction on. By
 * default a denial shows a message and closes the view, a cancel only closes it, and an
 * unauthorized status asks the view for login. The getting and authorized statuses only log;
 * subclasses override these hooks and may call super to keep the defaults.
 */
package ru.pelraro.miniapp.presentation

import android.content.Context
import ru.pelraro.miniapp.R
import ru.pelraro.miniapp.interaction.InteractorFactory
import ru.pelraro.miniapp.interaction.VkAuthInteractor
import ru.pelraro.util.log.Log

/**
 * Базовый presenter мини-приложений. На вход [view] - view реализующая [VkMiniAppsPresenter.View].
 * Обработка авторизации, для всех view мини-приложений общая
 */
open class BaseVkMiniAppsPresenter(
    private val view: VkMiniAppsPresenter.View,
    interactorFactory: InteractorFactory,
    context: Context,
    mailLogin: String
) : VkMiniAppsPresenter {
    companion object {
        private val log = Log.getLog(BaseVkMiniAppsPresenter::class.java)
    }

    private val authInteractor = interactorFactory.createVkAuthInteractor(context, mailLogin)

    init {
        authInteractor.statusChannel.observe {
            when (it) {
                VkAuthInteractor.AuthStatus.GETTING -> onGettingAuth()
                VkAuthInteractor.AuthStatus.AUTHORIZED -> onAuthorized()
                VkAuthInteractor.AuthStatus.UNAUTHORIZED -> onUnauthorized()
                VkAuthInteractor.AuthStatus.DENIED -> onDeniedAuth()
                VkAuthInteractor.AuthStatus.CANCELED -> onCanceledAuth()
            }
        }
    }

    /**
     * Only logs here; subclasses put what a screen shows after sign-in into this hook.
     */
    open fun onAuthorized() {
        log.d("BaseVkMiniAppsPresenter", "onAuthorized")
    }

    open fun onCanceledAuth() {
        log.d("BaseVkMiniAppsPresenter", "onCanceledAuth")
        view.close()
    }

    open fun onDeniedAuth() {
        log.d("BaseVkMiniAppsPresenter", "onDeniedAuth")
        view.showMessage(R.string.miniapp_auth_denied)
        view.close()
    }

    open fun onGettingAuth() {
        log.d("BaseVkMiniAppsPresenter", "onGettingAuth")
    }

    open fun onUnauthorized() {
        log.d("BaseVkMiniAppsPresenter", "onUnauthorized")
        view.showLogin()
    }
}
