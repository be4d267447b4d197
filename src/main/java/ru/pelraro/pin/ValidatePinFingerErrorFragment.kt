/*
 * Error screen variant that also accepts a fingerprint through FingerprintImpl. It is the auth
 * listener only between onAttach and onDetach, and it pauses and resumes the scanner with the
 * fragment. Permission results are forwarded to the scanner. A match ends the flow with success. A
 * failure clears the reported error, shows a failure message and records an analytics event.
 */
package ru.pelraro.pin

import android.content.Context
import android.os.Bundle
import android.view.View
import ru.pelraro.uikit.reporter.ErrorReporter
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logTag = "ValidatePinFingerErrorFragment", logLevel = Level.D)
class ValidatePinFingerErrorFragment : ValidatePinErrorFragment(), FingerprintAuthListener {
    private val fingerprintAuth = FingerprintImpl()

    override fun onFingerprintAuthenticated() {
        finishWithSuccess()
    }

    override fun onFingerprintAuthFailed() {
        Locator.from(context).locate(ErrorReporter::class.java).hideError()
        // The activity check keeps requireActivity from throwing when the fragment is no longer
        // attached.
        activity?.let {
            val onFailedString = resources.getString(R.string.pin_fingerptint_auth_fail)
            fingerprintAuth.showAuthError(requireActivity(), onFailedString)
        }
        pinAnalytics.pinEnterActionFailed()
    }

    override fun startFingerprintAuth() {
        Locator.from(context).locate(ErrorReporter::class.java).hideError()
        activity?.let {
            fingerprintAuth.authenticate(requireActivity())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fingerprintAuth.setAuthListener(this)
    }

    override fun onDetach() {
        super.onDetach()
        fingerprintAuth.setAuthListener(null)
    }

    override fun onPause() {
        super.onPause()
        fingerprintAuth.pause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        fingerprintAuth.onRequestPermissionsResult(requireActivity(), requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        fingerprintAuth.resume(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the parent has set the error message, then hands the fingerprint view from
        // this layout to the scanner.
        fingerprintAuth.setFingerprintView(view.findViewById(R.id.fingerprint_view))
    }
}
