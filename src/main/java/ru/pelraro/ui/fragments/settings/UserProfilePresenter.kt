/*
 * Defines the avatar actions a screen calls, plus View, the callbacks that receive upload
 * progress, its end and the result.
 */
package ru.pelraro.ui.fragments.settings

import ru.pelraro.logic.profile.ChangeAvatarResult

interface UserProfilePresenter {
    fun changeAvatar(login: String, filePath: String)
    fun cancelAvatarUpload()

    interface View {
        fun dismissProgress()
        fun onAvatarUploadProgress(progress: Long, totalSize: Long)
        fun onAvatarChangeResult(result: ChangeAvatarResult)
    }
}
