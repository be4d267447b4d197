/*
 * Adds fingerprint sign-in to the PIN validation screen by driving a FingerprintImpl from the
 * fragment lifecycle. The fragment registers itself as the listener on attach and removes itself
 * on detach, hands over the fingerprint view once the view exists, and listens only between
 * onResume and onPause. A recognised fingerprint takes the same finishWithSuccess path as a valid
 * PIN, while a failure shows an error through FingerprintImpl and reports a failed entry to
 * analytics.
 */
package ru.pelraro.pin

import android.content.Context
import android.os.Bundle
import android.view.View

import ru.pelraro.uikit.reporter.ErrorReporter
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "ValidatePinFingerFragment")
class ValidatePinFingerFragment : ValidatePinFragment(), FingerprintAuthListener {

    var views : MutableMap<Int, View> = mutableMapOf()
    private val fingerprint = FingerprintImpl()

    override fun startFingerprintAuth() {
        // Calls hide() on the located ErrorReporter before the fingerprint flow starts, the same
        // step onCheckResult takes before swapping screens.
        Locator.from(context).locate(ErrorReporter::class.java).hide()
        fingerprint.start(requireActivity())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fingerprint.setListener(this)
    }

    override fun clearViews() {
        views.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onDetach() {
        super.onDetach()
        fingerprint.setListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the inherited onViewCreated has shown the toolbar; the fingerprint view is
        // looked up in this fragment's layout and passed to FingerprintImpl.
        fingerprint.setFingerprintView(view.findViewById(R.id.fingerprint))
    }

    override fun onPause() {
        super.onPause()
        fingerprint.stopListening()
    }

    override fun onResume() {
        super.onResume()
        fingerprint.startListening(requireActivity())
    }

    /**
     * Delegates the whole permission result, together with the activity, to FingerprintImpl; this
     * fragment does not inspect requestCode or the grant array itself.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, state: IntArray) =
        fingerprint.onRequestPermissionsResult(requireActivity(), requestCode, permissions, state)

    override fun onFingerprintAuthenticated() {
        finishWithSuccess()
    }

    override fun onFingerprintAuthFailed() {
        Locator.from(context).locate(ErrorReporter::class.java).hide()
        fingerprint.showError(requireActivity(), resources.getString(R.string.fingerprint_auth_fail))
        analytics.pinEnterActionFailed()
    }
}
