/*
 * PIN screen shown after a failed check. Once its view exists it shows the validation error in
 * place of the title and calls onFlagChanged(true) so the host shows its link; each completed PIN
 * is passed to startCheckPin.
 */
package ru.pelraro.pin

import android.os.Bundle
import android.view.View
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "ValidatePinErrorFragment", logLevel = Level.D)
open class ValidatePinErrorFragment : ValidatePinFragmentBase() {
    override val fragmentTag: String
        get() = "VALIDATE_PIN_ERROR_FRAGMENT"

    override fun onPinEntered(pin: PinCode) {
        startCheckPin(pin)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showErrorMessage(R.string.pin_validate_error)
        activityInterface?.onFlagChanged(true)
    }
}
