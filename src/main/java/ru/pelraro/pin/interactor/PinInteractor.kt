/*
 * Declares the PIN check and save contract, whose results arrive later on two data channels
 * instead of as return values.
 */
package ru.pelraro.pin.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.pin.PinCode
import ru.pelraro.pin.check.CheckPinStatus

interface PinInteractor {

    fun checkPin(pinCode: PinCode?)

    fun savePin(pinCode: PinCode?)

    sealed class State {
        object Success : State()
        object Error : State()
    }

    val stateChannel: DataChannel<State>

    val checkStatusChannel: DataChannel<CheckPinStatus>
}
