/*
 * Builds a PresenterFactory from an activity and its interactor factory; both methods return a new
 * PresenterFactoryImpl on every call.
 */
package ru.pelraro.presenter

import androidx.fragment.app.FragmentActivity
import ru.pelraro.interactor.InteractorFactory

object PresenterFactoryCreator {

    @JvmStatic
    fun create(activity: FragmentActivity, interactorFactory: InteractorFactory): PresenterFactory =
        PresenterFactoryImpl(activity, interactorFactory)

    /** Same as create. */
    @JvmStatic
    fun createPresenterFactory(activity: FragmentActivity, interactorFactory: InteractorFactory): PresenterFactory =
        create(activity, interactorFactory)
}
