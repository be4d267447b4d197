package ru.pelraro.ui.fragments.settings

import ru.pelraro.logic.profile.ChangeAvatarResult

interface UserProfilePresenter {
    fun changeAvatar(login: String, filePath: String)
    fun cancelAvatarChange()

    /**
     * Callbacks fed from the interactor's load state and result channels.
     */
    interface View {
        fun showLoadFinished()
        fun showProgress(progress: Long, totalSize: Long)
        fun showResult(result: ChangeAvatarResult)
    }
}
