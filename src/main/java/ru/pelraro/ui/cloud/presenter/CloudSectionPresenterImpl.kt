/*
 * Presents the cloud section by routing interactor events and an install check to the view. At
 * construction it subscribes to the interactor's result and close events: Success shows the loaded
 * info, Fail shows a load error and a close event closes the screen. openCloudSection bypasses the
 * interactor, asking the provider for the info's status and the install state, reporting both to
 * analytics, then showing the install state.
 */
package ru.pelraro.ui.cloud.presenter

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UserMailCloudInfo
import ru.pelraro.logic.content.impl.AppCloudInfoProvider
import ru.pelraro.ui.cloud.interactor.CloudSectionInteractor

class CloudSectionPresenterImpl(
    interactorFactory: InteractorFactory,
    private val view: CloudSectionPresenter.View,
    private val analytics: MailAppAnalytics,
    private val appCloudInfoProvider: AppCloudInfoProvider,
    private val dataManager: DataManager
) : CloudSectionPresenter {

    private val interactor = interactorFactory.createCloudSectionInteractor()

    init {
        // Results that are neither Success nor Fail are ignored.
        interactor.resultEvent() then {
            if (it is CloudSectionInteractor.Result.Success) {
                onCloudInfoLoaded(it.cloudInfo)
            } else if (it is CloudSectionInteractor.Result.Fail) {
                onLoadFailed()
            }
        }

        interactor.closeEvent() then {
            onClose()
        }
    }

    private fun onClose() {
        view.closeScreen()
    }

    private fun onLoadFailed() {
        view.showLoadError()
    }

    private fun onCloudInfoLoaded(cloudInfo: UserMailCloudInfo) {
        view.showCloudInfo(cloudInfo)
    }

    override fun openCloudSection(cloudInfo: UserMailCloudInfo) {
        val cloudInfoStatus = appCloudInfoProvider.getCloudInfoStatus(cloudInfo)
        analytics.sendOpenAppCloudAnalytic(cloudInfoStatus, appCloudInfoProvider.isCloudPackageInstalled())
        view.showCloudInstallState(cloudInfo, appCloudInfoProvider.isCloudPackageInstalled())
    }
}
