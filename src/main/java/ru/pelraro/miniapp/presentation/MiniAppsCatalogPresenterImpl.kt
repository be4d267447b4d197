/*
 * Catalog presenter that shows catalog content once authorization succeeds and reports
 * authorization analytics, adding a flag on top of the base login flow.
 */
package ru.pelraro.miniapp.presentation

import android.content.Context
import ru.pelraro.miniapp.MiniappAnalytics
import ru.pelraro.miniapp.interaction.InteractorFactory

/**
 * Реализация [MiniAppsCatalogPresenter].
 * На вход в [catalogView] передается view, реализующая [MiniAppsCatalogPresenter.View]
 */
class MiniAppsCatalogPresenterImpl(
    private val catalogView: MiniAppsCatalogPresenter.View,
    interactorFactory: InteractorFactory,
    context: Context,
    mailLogin: String,
    private val analytics: MiniappAnalytics
) : BaseVkMiniAppsPresenter(catalogView, interactorFactory, context, mailLogin),
    MiniAppsCatalogPresenter {

    /**
     * Set on UNAUTHORIZED and never reset, so UNAUTHORIZED then AUTHORIZED logs the sign-in event,
     * while AUTHORIZED alone logs nothing.
     */
    private var wasUnauthorized = false
    override fun onAuthorized() {
        super.onAuthorized()
        catalogView.showCatalogContent()
        if (wasUnauthorized) {
            analytics.miniAppsCatalogUserAuthorizeInVkConnect()
        }
    }

    override fun onCanceledAuth() {
        super.onCanceledAuth()
        analytics.miniAppsCatalogCancelledAuth()
    }

    override fun onUnauthorized() {
        // The base call asks the view for login before the flag is recorded.
        super.onUnauthorized()
        wasUnauthorized = true
    }
}
