package ru.pelraro.ui.fragments.mailbox.plates.googlepay

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.googlepay.interactor.GooglePayInteractorFactory
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator

/**
 * The payment plates presenter factory of screens where plates are paid through Google Pay: it
 * holds what the plate presenters need.
 */
class GooglePayPresenterFactoryImpl(
    val interactorFactory: InteractorFactory,
    val googlePayInteractorFactory: GooglePayInteractorFactory,
    val analytics: MailAppAnalytics,
    val dataManager: CommonDataManager,
    val configurationRepository: ConfigurationRepository,
    val platesNavigator: PlatesNavigator,
    val googlePayHelper: GooglePayHelper
) : PaymentPlatesPresenterFactory
