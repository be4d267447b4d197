/*
 * Checks whether Google Play services can be used on the device and wraps the outcome as an
 * AvailabilityCheckResult. checkForAvailability runs AvailabilityCheckHandler through the
 * PackageManagerUtil chain, with a not-available result as fallback; the handler asks
 * GoogleApiAvailability for a status code, and PlayServicesAvailabilityCheckResult answers
 * availability, recoverability and recovery-notification queries from that single code.
 */
package ru.pelraro.util.push.gcm

import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import ru.pelraro.util.push.AvailabilityCheckResult
import ru.pelraro.util.push.AvailabilityCheckResultNotAvailable
import ru.pelraro.util.push.AvailabilityChecker
import ru.pelraro.utils.safeutils.Handler
import ru.pelraro.utils.safeutils.PackageManagerUtil

class GCMAvailabilityChecker(private val context: Context) : AvailabilityChecker {

    private val packageManager = PackageManagerUtil.from(context)

    /**
     * perform yields the handler's result, and AvailabilityCheckResultNotAvailable is the default
     * the chain falls back to.
     */
    override fun checkForAvailability() = packageManager
            .withHandler(AvailabilityCheckHandler(context))
            .orDefault(AvailabilityCheckResultNotAvailable())
            .perform()

    private class AvailabilityCheckHandler(private val context: Context) : Handler<PackageManager, AvailabilityCheckResult> {

        // The PackageManager parameter is ignored; the status code comes from the context alone.
        override fun call(parameter: PackageManager?): AvailabilityCheckResult {
            val helper = GoogleApiAvailability.getInstance()
            val resultCode = helper.isGooglePlayServicesAvailable(context)
            return PlayServicesAvailabilityCheckResult(resultCode)
        }
    }

    private class PlayServicesAvailabilityCheckResult(private val resultCode: Int) : AvailabilityCheckResult {

        /**
         * Only SUCCESS counts as available; every other code, even a user-resolvable one, reports
         * false.
         */
        override fun isAvailable() = resultCode == ConnectionResult.SUCCESS

        override fun isUserRecoverable() =  GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)

        override fun showUserRecoveryNotification(context: Context) {
            GoogleApiAvailability.getInstance().showErrorNotification(context, resultCode)
        }

    }
}
