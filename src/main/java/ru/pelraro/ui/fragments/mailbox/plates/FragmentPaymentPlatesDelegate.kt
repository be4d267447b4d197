/*
 * Builds a Google Pay helper and a payment plates presenter factory once, when the delegate is
 * constructed, then forwards the host fragment's lifecycle, state bundles, activity results and
 * payment starts to that helper. The helper has to exist before the factory because the factory is
 * built with it, and the factory is then handed back to the helper, so each holds the other. Most
 * public methods are aliases that end in the same six helper calls. The decline and dialog hooks
 * do nothing.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.pelraro.analytics.GooglePayAnalyticsImpl
import ru.pelraro.analytics.MailAnalyticInitializer
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.googlepay.ui.GooglePayHelperImpl
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod
import ru.pelraro.interactor.InteractorFactoryCreator
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.plates.googlepay.GooglePayInteractorFactoryCreator
import ru.pelraro.utils.Locator

/**
 * The host is passed to GooglePayHelperImpl, so it must be a Fragment that also implements
 * Listener, the helper's dialog listener type.
 */
class FragmentPaymentPlatesDelegate<T>(
    host: T,
    activity: FragmentActivity,
    interactorObtainer: InteractorObtainer,
    interactorAccessor: InteractorAccessor
) where T : Fragment, T : FragmentPaymentPlatesDelegate.Listener {

    val presenterFactory: PaymentPlatesPresenterFactory
    private val googlePayHelper: GooglePayHelper

    init {
        val context = activity.applicationContext
        // The mail analytics instance is found through Locator from the application context and
        // wrapped in GooglePayAnalyticsImpl for the helper.
        val analytics: MailAnalytics = Locator.from(context).locate(MailAnalyticInitializer::class.java).mailAnalytic
        val googlePaymentsAnalytics = GooglePayAnalyticsImpl(analytics)
        googlePayHelper = GooglePayHelperImpl(
            activity,
            readMerchantId(context),
            host,
            googlePaymentsAnalytics)
        // Both interactor factories are created from the same obtainer and accessor, and the
        // helper built just above is passed in as well.
        presenterFactory = PaymentPlatesPresenterFactoryCreator.createPresenterFactory(
            activity,
            InteractorFactoryCreator.createInteractorFactory(activity, interactorObtainer, interactorAccessor),
            GooglePayInteractorFactoryCreator.createInteractorFactory(activity, interactorObtainer, interactorAccessor),
            googlePayHelper
        )
        // This comes last because the factory can only be created after the helper, so the helper
        // receives it only now.
        googlePayHelper.attachPresenterFactory(presenterFactory)
    }

    /**
     * The presenter factory of the payment plates of the host's list.
     */
    fun getPaymentPlatesPresenterFactory(): PaymentPlatesPresenterFactory = presenterFactory

    /**
     * Called only from init, so the merchant id is read from the configuration once per delegate
     * and later configuration changes do not reach the helper.
     */
    private fun readMerchantId(context: Context): String {
        return ConfigurationRepository.getInstance(context)
            .configuration.googlePayPaymentPlatesConfig.merchantId
    }

    fun handleActivityResult(resultCode: Int, data: Intent?) = googlePayHelper.onActivityResult(resultCode, data)

    fun onStart() = googlePayHelper.onStart()

    fun onStop() = googlePayHelper.onStop()

    /**
     * A null bundle is passed through as is; onRestoreExtras and restoreExtras also end here.
     */
    fun onCreate(externalExtras: Bundle?) = googlePayHelper.onCreate(externalExtras)

    /**
     * onPaymentExtrasSaved ends here too, so every save goes through the helper's
     * onSaveInstanceState.
     */
    fun onSaveState(externalExtras: Bundle?) = googlePayHelper.onSaveInstanceState(externalExtras)

    fun startPayment(method: PaymentMethod, extras: Bundle?) = googlePayHelper.startPayment(method, extras)

    /**
     * The same steps under the names the hosts call them by.
     */
    fun onActivityResult(resultCode: Int, data: Intent?) = handleActivityResult(resultCode, data)

    fun onGooglePayResult(resultCode: Int, data: Intent?) = handleActivityResult(resultCode, data)

    fun onRestoreExtras(extras: Bundle?) = onCreate(extras)

    fun restoreExtras(extras: Bundle?) = onCreate(extras)

    fun onPaymentExtrasSaved(extras: Bundle?) = onSaveState(extras)

    fun onPaymentMethodSelected(method: PaymentMethod, extras: Bundle?) = startPayment(method, extras)

    /**
     * The user confirmed paying a plate: the payment starts with Google Pay.
     */
    fun confirmPayment() = startPayment(PaymentMethod.GOOGLE_PAY, null)

    /**
     * The user declined paying a plate: no payment was started, so there is nothing to stop.
     */
    fun declinePayment() {}

    /**
     * The helper keeps no state of the payment dialog, so its showing and hiding change nothing.
     */
    fun onPaymentDialogShown() {}

    fun onPaymentDialogHidden() {}

    /**
     * Adds no members of its own; it is the bound on T that the host must satisfy.
     */
    interface Listener : GooglePayHelper.GooglePayDialogsListener
}
