/*
 * Presenter for one mini-app screen that waits for authorization and then renders what the
 * mini-app interactor publishes. The interactor is created with the presenter, and the presenter
 * subscribes to its channels on AUTHORIZED. A result hides progress, shows the app or the plain
 * URL and records a shown event. An error shows a loading message and closes the screen.
 */
package ru.pelraro.miniapp.presentation

import android.content.Context
import com.vk.superapp.browser.internal.delegates.data.VkUiCloseData
import ru.pelraro.miniapp.MiniappDependencies
import ru.pelraro.miniapp.R
import ru.pelraro.miniapp.interaction.InteractorFactory
import ru.pelraro.miniapp.interaction.VkMiniappInteractor

/**
 * Реализация [MiniappPresenter].
 */
class MiniappPresenterImpl(
    private val view: MiniappPresenter.View,
    interactorFactory: InteractorFactory,
    private val context: Context,
    mailLogin: String
) : BaseVkMiniAppsPresenter(view, interactorFactory, context, mailLogin),
    MiniappPresenter {

    private var interactor = interactorFactory.createVkMiniappInteractor()

    private fun displayApp() {
        interactor.getDisplayChannel().observe {
            view.hideProgress()
            when (it) {
                is VkMiniappInteractor.DisplayData.App -> view.showApp(it.app, it.url)
                is VkMiniappInteractor.DisplayData.Url -> view.showUrl(it.url)
            }
            MiniappDependencies.getAnalytics(context).miniappShown()
        }
        interactor.getErrorChannel().observe {
            view.showMessage(R.string.miniapp_loading_error)
            view.close()
        }
    }

    override fun handleClose(closeData: VkUiCloseData) {
        view.close()
    }

    /**
     * Overrides without calling super, so the base logging is skipped and only the channel
     * subscriptions run.
     */
    override fun onAuthorized() {
        displayApp()
    }
}
