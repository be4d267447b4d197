/*
 * Contract between a presenter that receives cloud info and a view that shows it, its install
 * state, errors, or closes.
 */
package ru.pelraro.ui.cloud.presenter

import ru.pelraro.logic.content.UserMailCloudInfo

interface CloudSectionPresenter {

    fun openCloudSection(cloudInfo: UserMailCloudInfo)

    interface View {
        fun showCloudInfo(cloudInfo: UserMailCloudInfo)
        fun showCloudInstallState(cloudInfo: UserMailCloudInfo, isCloudInstalled: Boolean)
        fun showLoadError()
        fun closeScreen()
    }
}
