/*
 * Drives one fingerprint check at a time for a PIN screen. resume decides whether the sensor is
 * usable and shows or hides the fingerprint view. It then asks for USE_FINGERPRINT if that is
 * missing, and otherwise starts authenticate. After a grant, the check starts only if the screen
 * forwards the permission result to onRequestPermissionsResult. The current CancellationSignal is
 * the shared state: authenticate replaces it, pause cancels and drops it, and a success clears it.
 */
package ru.pelraro.pin

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import android.view.View
import android.widget.Toast
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Fingerprint check of the PIN screens through FingerprintManager. It listens only between
 * resume and pause, and only where the device has a sensor with an enrolled finger; the
 * fingerprint view is shown only then. Results go to the listener.
 */
@Suppress("DEPRECATION")
@LogConfig(logLevel = Level.D, logTag = "FingerprintImpl")
class FingerprintImpl {

    /**
     * Gets success and failure; when null, results are dropped.
     */
    private var listener: FingerprintAuthListener? = null
    private var fingerprintView: View? = null
    /**
     * Signal of the running check, null when none is running.
     */
    private var cancellationSignal: CancellationSignal? = null

    fun setAuthListener(listener: FingerprintAuthListener?) {
        this.listener = listener
    }

    fun setListener(listener: FingerprintAuthListener?) = setAuthListener(listener)

    fun setFingerprintView(view: View?) {
        fingerprintView = view
    }

    fun resume(activity: Activity) {
        val available = isAvailable(activity)
        // Without a sensor or an enrolled finger the view is hidden, so the screen offers only the
        // PIN.
        fingerprintView?.visibility = if (available) View.VISIBLE else View.GONE
        if (!available) {
            return
        }
        // Without the permission it asks for it and stops here; after a grant, the check starts
        // from onRequestPermissionsResult.
        if (activity.checkSelfPermission(Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(arrayOf(Manifest.permission.USE_FINGERPRINT), PERMISSION_REQUEST_CODE)
            return
        }
        authenticate(activity)
    }

    fun startListening(activity: Activity) = resume(activity)

    /**
     * Starts a new check; a running one is cancelled first.
     */
    fun authenticate(activity: Activity) {
        if (!isAvailable(activity)) {
            return
        }
        // Cancelling first keeps a single check listening; otherwise a repeated call would leave
        // the earlier one running.
        pause()
        val signal = CancellationSignal()
        cancellationSignal = signal
        try {
            // With no manager nothing starts, yet the new signal is kept until pause.
            manager(activity)?.authenticate(null, signal, 0, Callback(), null)
        } catch (e: SecurityException) {
            LOG.w("fingerprint permission missing", e)
        }
    }

    fun start(activity: Activity) = authenticate(activity)

    fun pause() {
        cancellationSignal?.cancel()
        cancellationSignal = null
    }

    fun stopListening() = pause()

    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the first grant result is read, since this code asks for USE_FINGERPRINT alone.
        if (requestCode == PERMISSION_REQUEST_CODE &&
            grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            authenticate(activity)
        }
    }

    fun showAuthError(activity: Activity, message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    fun showError(activity: Activity, message: String) = showAuthError(activity, message)

    private fun manager(activity: Activity): FingerprintManager? =
        activity.getSystemService(FingerprintManager::class.java)

    /**
     * A SecurityException from the manager counts as no usable sensor.
     */
    private fun isAvailable(activity: Activity): Boolean = try {
        val manager = manager(activity)
        manager != null && manager.isHardwareDetected && manager.hasEnrolledFingerprints()
    } catch (e: SecurityException) {
        false
    }

    private inner class Callback : FingerprintManager.AuthenticationCallback() {

        override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) {
            // The check is over, so a later pause has nothing to cancel.
            cancellationSignal = null
            listener?.onFingerprintAuthenticated()
        }

        /**
         * A finger that did not match; the check goes on listening for another try.
         */
        override fun onAuthenticationFailed() {
            listener?.onFingerprintAuthFailed()
        }
    }

    companion object {
        private val LOG = Log.getLog(FingerprintImpl::class.java)
        /**
         * Results with any other request code are left alone here.
         */
        private const val PERMISSION_REQUEST_CODE = 2431
    }
}
