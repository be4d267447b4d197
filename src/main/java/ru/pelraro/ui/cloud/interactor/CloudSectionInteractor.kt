package ru.pelraro.ui.cloud.interactor

import ru.pelraro.logic.content.UserMailCloudInfo
import ru.pelraro.march.channel.DataChannel

/**
 * Loads the cloud information of the mailbox for the cloud section, and tells when the section
 * is to close.
 */
interface CloudSectionInteractor {

    fun resultEvent(): DataChannel<Result>

    fun closeEvent(): DataChannel<Unit>

    sealed class Result {
        class Success(val cloudInfo: UserMailCloudInfo) : Result()
        object Fail : Result()
    }
}
