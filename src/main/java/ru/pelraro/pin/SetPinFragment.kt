package ru.pelraro.pin

import android.app.Activity
import android.os.Bundle
import android.view.View
import ru.pelraro.pin.interactor.PinInteractor
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

/**
 * Sets a new PIN: it is entered twice, and only when both entries match is it saved; the activity
 * then finishes with RESULT_OK. A second entry that differs shows the error and starts over.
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
