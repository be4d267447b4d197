package ru.pelraro.permissions

import android.app.Application
import ru.pelraro.march.interactor.InteractorObtainer

/**
 * Gives the permission interactor kept by the obtainer's screen.
 */
class PermissionInteractorFactory(
    private val application: Application,
    private val obtainer: InteractorObtainer
) {

    fun create(): PermissionInteractor =
        obtainer.obtain(PermissionInteractor::class.java) { PermissionInteractor(application) }
}
