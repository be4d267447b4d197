/*
 * Shared base for PIN validation screens: it sends a PIN to pinInteractor, reacts to the check
 * result and counts wrong PINs across fragment instances. The count is held in memory while the
 * fragment is resumed, written to the PinDataRepository on pause and merged back on resume, so
 * replacing or recreating the fragment does not reset it. onCreateView must run before
 * finishWithSuccess, because it initialises the lateinit pinValidationService.
 */
package ru.pelraro.pin

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ru.pelraro.march.pechkin.injectProperty
import ru.pelraro.pin.check.CheckPinStatus
import ru.pelraro.pin.setup.PinComponent
import ru.pelraro.uikit.reporter.ErrorReporter
import ru.pelraro.utils.Locator

abstract class ValidatePinFragmentBase : PinFragmentBase() {
    private lateinit var pinValidationService: PinValidationService

    private var failedAttempts: Int = 0

    var baseViews : MutableMap<Int, View> = mutableMapOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        pinValidationService = Locator.from(context).locate(PinValidationService::class.java)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    open fun clearViews() {
        baseViews.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onResume() {
        super.onResume()
        // Takes the larger of the in-memory and stored counts: a new instance starts at 0, so with
        // 3 stored failures it resumes at 3, while a higher in-memory count is kept.
        failedAttempts = failedAttempts.coerceAtLeast(storedFailedAttempts)
    }

    override fun onPause() {
        super.onPause()
        saveAttempts(failedAttempts)
    }

    private val failedPinRepository get() = getPinRepository()

    protected val analytics get() = pinAnalytics

    protected fun showFragment(fragment: PinFragmentBase) = notifyFragmentChanged(fragment)

    protected fun showToolbar() { view?.findViewById<View>(R.id.pin_title)?.visibility = View.VISIBLE }

    private val storedFailedAttempts: Int get() = failedPinRepository.getFailedAttempts()

    private fun saveAttempts(attempts: Int) {
        failedPinRepository.saveFailedAttempts(attempts)
    }

    protected fun getPinRepository() = injectProperty(requireActivity().application, PinComponent::class, PinComponent::dataRepository) as PinDataRepository

    protected open fun onCheckResult(status: CheckPinStatus?) {
        showProgress(false)
        // A null status falls into the else branch and counts as a wrong PIN, while ERROR only
        // shows a message and leaves the counter unchanged.
        when(status) {
            CheckPinStatus.VALID -> {
                failedAttempts = 0
                finishWithSuccess()
            }
            CheckPinStatus.ERROR -> {
                showWrongPinError()
            }
            else -> {
                failedAttempts++
                if (failedAttempts >= 5) {
                    failedAttempts = 0
                    Locator.from(context).locate(ErrorReporter::class.java).hide()
                    showFragment(ValidatePinOverflowErrorFragment())
                } else {
                    Locator.from(context).locate(ErrorReporter::class.java).hide()
                    val failedFragment = PinValidateFragmentFactory(getPinRepository()).createFailedFragment()
                    showFragment(failedFragment)
                }
            }
        }
    }

    private fun showWrongPinError() {
        Locator.from(context).locate(ErrorReporter::class.java).builder().message(getString(R.string.error_pin_check)).show()
        analytics.pinEnterResultFailed()
    }

    protected fun finishWithSuccess() {
        pinValidationService.onPinValidated()
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
        analytics.pinEnterResultSuccess()
    }

    /**
     * Registers the result observer before starting the check, then shows progress, which
     * onCheckResult hides again for every status.
     */
    protected fun startCheckPin(pin: PinCode?) {
        pinInteractor.checkStatusChannel.observe { status ->
            onCheckResult(status)
        }
        pinInteractor.checkPin(pin)
        showProgress(true)
    }

    companion object {
    }

}
