/*
 * startPayment and onActivityResult only write a log line, the lifecycle hooks do nothing, and
 * attachPresenterFactory just stores the factory; a host may call these in any order with no
 * effect on any payment.
 */
package ru.pelraro.googlepay.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import ru.pelraro.analytics.GooglePayAnalyticsImpl
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Google Pay is not part of this build (its services library is not served), so no payment is
 * ever made here: a started payment is refused and stays unpaid.
 */
@LogConfig(logLevel = Level.D, logTag = "GooglePayHelperImpl")
class GooglePayHelperImpl(
    private val activity: Activity,
    private val merchantId: String,
    private val listener: GooglePayHelper.GooglePayDialogsListener,
    private val analytics: GooglePayAnalyticsImpl
) : GooglePayHelper {

    private var presenterFactory: PaymentPlatesPresenterFactory? = null

    override fun attachPresenterFactory(presenterFactory: PaymentPlatesPresenterFactory) {
        this.presenterFactory = presenterFactory
    }

    override fun startPayment(method: PaymentMethod, extras: Bundle?) {
        // No callback or listener call follows, so the host gets no result for the started
        // payment.
        LOG.w("payment by $method refused: Google Pay is not available, nothing is paid")
    }

    override fun onActivityResult(resultCode: Int, data: Intent?) {
        // Any result code, OK or cancelled, ends here with the same debug log.
        LOG.d("payment result $resultCode ignored: no payment was started")
    }

    override fun onCreate(savedState: Bundle?) {}

    override fun onSaveInstanceState(outState: Bundle?) {}

    override fun onStart() {}

    override fun onStop() {}

    companion object {
        private val LOG = Log.getLog(GooglePayHelperImpl::class.java)
    }
}
