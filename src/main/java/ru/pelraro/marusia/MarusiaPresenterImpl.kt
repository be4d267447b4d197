/*
 * Bridges the Marusia interactor to the view. On construction it subscribes to all four interactor
 * channels and maps each emission to exactly one view call. Clicks are logged to analytics first
 * and then passed to the interactor.
 */
package ru.pelraro.marusia

import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.InteractorFactory

class MarusiaPresenterImpl(
    private val view: MarusiaPresenter.View,
    private val analytics: MailAppAnalytics,
    interactorFactory: InteractorFactory
) : MarusiaPresenter {

    private val interactor = interactorFactory.createMarusiaInteractor()

    init {
        interactor.progressChannel.observe {
            view.showProgress(it)
        }
        interactor.openChannel.observe {
            view.openModule()
        }
        interactor.errorChannel.observe {
            view.showError(R.string.marusia_open_error)
        }
        // HideSection and ShowSection are the only two subclasses of the sealed class, so this
        // when covers every case.
        interactor.sectionStateChannel.observe {
            when (it) {
                MarusiaInteractor.SectionState.HideSection -> {
                    view.hideSection()
                }
                MarusiaInteractor.SectionState.ShowSection -> {
                    view.showSection()
                }
            }
        }
    }

    override fun onClick() {
        analytics.onOpenMarusiaClicked("open")
        interactor.openMarusia()
    }
}
