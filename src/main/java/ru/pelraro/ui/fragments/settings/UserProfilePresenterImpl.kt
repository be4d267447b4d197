/*
 * Forwards avatar requests to its own UserProfileInteractor and maps the interactor's channels to
 * View callbacks. Finished dismisses the progress, InProgress passes both numbers, and each result
 * goes to onAvatarChangeResult.
 */
package ru.pelraro.ui.fragments.settings

import ru.pelraro.interactor.InteractorFactory

class UserProfilePresenterImpl(
    private val view: UserProfilePresenter.View,
    interactorFactory: InteractorFactory
) :
        UserProfilePresenter {

    private val interactor = interactorFactory.createUserProfileInteractor()

    /**
     * Observers are attached at construction, so they are in place before any upload can start.
     */
    init {
        interactor.getLoadStateChannel().observe {
            when (it) {
                is UserProfileInteractor.LoadState.Finished -> view.dismissProgress()
                is UserProfileInteractor.LoadState.InProgress -> view.onAvatarUploadProgress(it.getProgress(),
                    it.getTotalSize())
            }
        }

        interactor.getAvatarResultChannel().observe {
            view.onAvatarChangeResult(it)
        }
    }

    override fun changeAvatar(login: String, filePath: String) {
        interactor.changeAvatar(login, filePath)
    }

    override fun cancelAvatarUpload() {
        interactor.cancelAvatarChange()
    }
}
