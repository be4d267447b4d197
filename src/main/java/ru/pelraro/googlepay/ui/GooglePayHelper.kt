package ru.pelraro.googlepay.ui

import android.content.Intent
import android.os.Bundle
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesHost
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory

/**
 * Runs payments from payment plates for a host screen, which forwards its lifecycle and results.
 */
interface GooglePayHelper {

    fun attachPresenterFactory(presenterFactory: PaymentPlatesPresenterFactory)

    fun startPayment(method: PaymentMethod, extras: Bundle?)

    fun onActivityResult(resultCode: Int, data: Intent?)

    fun onCreate(savedState: Bundle?)

    fun onSaveInstanceState(outState: Bundle?)

    fun onStart()

    fun onStop()

    /**
     * The host screen, told of the payment method the user chose in the dialog.
     */
    interface GooglePayDialogsListener : PaymentPlatesHost {
        fun onPaymentMethodSelected(paymentMethod: PaymentMethod, extras: Bundle?)
    }
}
