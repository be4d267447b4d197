package ru.pelraro.ui.fragments.mailbox.plates.googlepay

import android.app.Activity
import ru.pelraro.googlepay.interactor.GooglePayInteractorFactory
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.ui.fragments.InteractorAccessor

/**
 * Makes the Google Pay interactor factory of a screen.
 */
object GooglePayInteractorFactoryCreator {

    @JvmStatic
    fun createInteractorFactory(
        activity: Activity,
        interactorObtainer: InteractorObtainer,
        interactorAccessor: InteractorAccessor
    ): GooglePayInteractorFactory = GooglePayInteractorFactoryImpl(interactorObtainer, interactorAccessor)

    /**
     * Obtains the screen's interactors through its obtainer, with its accessor.
     */
    private class GooglePayInteractorFactoryImpl(
        val interactorObtainer: InteractorObtainer,
        val interactorAccessor: InteractorAccessor
    ) : GooglePayInteractorFactory
}
