package ru.pelraro.ui.fragments.settings

import ru.pelraro.interactor.InteractorFactory

class UserProfilePresenterImpl(
    private val view: UserProfilePresenter.View,
    interactorFactory: InteractorFactory
) :
        UserProfilePresenter {

    private val interactor = interactorFactory.createUserProfileInteractor()

    /**
     * Observers are registered once at construction, so every later changeAvatar call reports to
     * this same view.
     */
    init {
        interactor.getLoadStateChannel().observe {
            // InProgress is unpacked into progress and total size; Finished carries no data.
            when (it) {
                is UserProfileInteractor.LoadState.Finished -> view.showLoadFinished()
                is UserProfileInteractor.LoadState.InProgress -> view.showProgress(it.getProgress(),
                    it.getTotalSize())
            }
        }

        interactor.getAvatarResultChannel().observe {
            view.showResult(it)
        }
    }

    override fun changeAvatar(login: String, filePath: String) {
        interactor.changeAvatar(login, filePath)
    }

    override fun cancelAvatarChange() {
        interactor.cancelAvatarChange()
    }
}
