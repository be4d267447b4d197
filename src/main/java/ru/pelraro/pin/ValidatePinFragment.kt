/*
 * Plain PIN entry screen. Each entered PIN goes straight to the shared check in
 * ValidatePinFragmentBase. On view creation it shows the toolbar title and passes false to
 * onFlagChanged, where the overflow screen passes true.
 */
package ru.pelraro.pin

import android.os.Bundle
import android.view.View

import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ValidatePinFragment")
open class ValidatePinFragment : ValidatePinFragmentBase() {

    var pinViews : MutableMap<Int, View> = mutableMapOf()

    override fun onPinEntered(pin: PinCode) {
        startCheckPin(pin)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showToolbar()
        activityInterface?.onFlagChanged(false)
    }

    override val fragmentTag: String get() {
        return "VALIDATE_PIN_FRAGMENT"
    }

    override fun clearViews() {
        pinViews.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

}
