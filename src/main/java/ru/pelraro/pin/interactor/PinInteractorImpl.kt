/*
 * Bridges the callback-based PinResolver to data channels. Each check or save call is forwarded to
 * the resolver, and the listener it passes posts the outcome on a channel that this interactor
 * creates.
 */
package ru.pelraro.pin.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.pin.PinCode
import ru.pelraro.pin.PinResolver
import ru.pelraro.pin.check.CheckPinListener
import ru.pelraro.pin.check.CheckPinStatus
import ru.pelraro.pin.check.SavePinListener

class PinInteractorImpl(
    private val pinResolver: PinResolver
) : Interactor(), PinInteractor{


    /**
     * Created through the Interactor base class, it receives one status for each resolver
     * callback.
     */
    override val checkStatusChannel: DataChannel<CheckPinStatus>  = createDataChannel()

    override fun checkPin(pinCode: PinCode?) {
        pinResolver.checkPin(
            pinCode,
            object : CheckPinListener {
                override fun onPinChecked(pinStatus: CheckPinStatus) {
                    checkStatusChannel.post(pinStatus)
                }
            }
        )
    }

    override val stateChannel: DataChannel<PinInteractor.State>  = createDataChannel()


    /**
     * A null pin is passed to the resolver unchanged. Success is posted only when the resolver
     * calls onCompleted.
     */
    override fun savePin(pinCode: PinCode?) {
        pinResolver.savePin(
            pinCode,
            object : SavePinListener {
                override fun onCompleted() {
                    stateChannel.post(PinInteractor.State.Success)
                }
            }
        )
    }
}
