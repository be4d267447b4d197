package ru.pelraro.util.pin

import ru.pelraro.logic.content.DataManager
import ru.pelraro.pin.PinCode
import ru.pelraro.pin.PinResolver
import ru.pelraro.pin.check.CheckPinListener
import ru.pelraro.pin.check.SavePinListener

/**
 * Checks and saves the PIN through the data manager, whose commands keep it in
 * AccountManagerPinStorage. A PIN that does not match the stored one comes back INVALID.
 */
class PinResolverImpl(private val dataManager: DataManager) : PinResolver {

    override fun checkPin(pinCode: PinCode?, listener: CheckPinListener) {
        dataManager.checkPin(pinCode, listener)
    }

    override fun savePin(pinCode: PinCode?, listener: SavePinListener) {
        dataManager.savePin(pinCode, listener)
    }
}
