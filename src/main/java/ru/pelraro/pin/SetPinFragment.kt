package ru.pelraro.pin

import android.app.Activity
import android.os.Bundle
import android.view.View
import ru.pelraro.pin.interactor.PinInteractor
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

/**
 * Sets a new PIN: it is entered twice, and only when both entries match is it saved; the activity
 * then finishes with RESULT_OK. A second entry that differs shows the error and starts over. The
 * PIN just entered counts as validated for this visit of the app, as a right PIN on the PIN screen
 * does, so the data stays open until the app goes to the background.
 */
@LogConfig(logLevel = Level.D, logTag = "SetPinFragment")
class SetPinFragment : PinFragmentBase() {

    override val fragmentTag: String
        get() = "SET_PIN_FRAGMENT"

    private var firstEntry: PinCode? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pinInteractor.stateChannel.observe { state ->
            showProgress(false)
            if (state == PinInteractor.State.Success) {
                Locator.from(context).locate(PinValidationService::class.java).onPinValidated()
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        }
    }

    override fun onPinEntered(pin: PinCode) {
        val first = firstEntry
        when {
            first == null -> {
                firstEntry = pin
                clearDots()
            }
            first == pin -> {
                showProgress(true)
                pinInteractor.savePin(pin)
            }
            else -> {
                firstEntry = null
                clearDots()
                showErrorMessage(R.string.pin_validate_error)
            }
        }
    }

    private fun clearDots() {
        view?.findViewById<View>(R.id.pin_reset)?.performClick()
    }
}
