package ru.pelraro.logic.paymentcenter

import android.content.Context
import ru.pelraro.utils.Locator

/**
 * The payment center of the mail account (bills and payments shown in letters).
 */
class PaymentCenterManager(private val context: Context) {

    companion object {
        @JvmStatic
        fun from(context: Context): PaymentCenterManager = Locator.from(context).locate(PaymentCenterManager::class.java)
    }
}
