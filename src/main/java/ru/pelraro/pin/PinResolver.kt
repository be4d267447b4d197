package ru.pelraro.pin

import ru.pelraro.pin.check.CheckPinListener
import ru.pelraro.pin.check.SavePinListener

/**
 * Checks an entered PIN against the stored one and saves a new PIN; results come to the listeners.
 */
interface PinResolver {

    fun checkPin(pinCode: PinCode?, listener: CheckPinListener)

    fun savePin(pinCode: PinCode?, listener: SavePinListener)
}
