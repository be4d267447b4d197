/*
 * Assembles the payment plates presenter factory for an activity. The data manager, analytics,
 * configuration repository and a PlatesNavigator found through Locator are all taken from the
 * application context. They are passed, along with the caller's two interactor factories and
 * Google Pay helper, to GooglePayPresenterFactoryImpl.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.app.Activity
import kotlin.jvm.JvmStatic
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.googlepay.interactor.GooglePayInteractorFactory
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.plates.googlepay.GooglePayPresenterFactoryImpl
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator
import ru.pelraro.utils.Locator

object PaymentPlatesPresenterFactoryCreator {

    /**
     * JvmStatic lets Java code call this as a static method on the class instead of going through
     * INSTANCE.
     */
    @JvmStatic
    fun createPresenterFactory(
        activity: Activity,
        interactorFactory: InteractorFactory,
        googlePayInteractorFactory: GooglePayInteractorFactory,
        googlePayHelper: GooglePayHelper
    ): PaymentPlatesPresenterFactory {
        // Only the application context goes on to the lookups; the activity itself is not passed
        // to the factory.
        val appContext = activity.applicationContext
        val logic = CommonDataManager.getInstance(appContext)
        val analytics = MailAppDependencies.analytics(appContext)
        val configurationRepository = ConfigurationRepository.getInstance(appContext)

        // The Google Pay implementation is returned as the general PaymentPlatesPresenterFactory
        // type.
        return GooglePayPresenterFactoryImpl(interactorFactory,
            googlePayInteractorFactory,
            analytics,
            logic,
            configurationRepository,
            Locator.from(appContext).locate(PlatesNavigator::class.java),
            googlePayHelper
        )
    }
}
