package ru.pelraro.pin

import android.view.View

/**
 * The ten digit keys of the PIN screen; [digitIds] holds the view ids of 0 to 9 in order. Each key
 * adds its digit; the fourth digit completes the PIN, which goes to the listener, and the pad
 * starts empty again.
 */
class NumPad(view: View, digitIds: IntArray) {

    /**
     * Gets each PIN once it has all its digits.
     */
    interface CompletePinEnteredListener {
        fun onPinEntered(pin: PinCode)
    }

    private val entered = StringBuilder()
    private var digitListener: ((Int) -> Unit)? = null
    private var completeListener: CompletePinEnteredListener? = null

    /**
     * The digits entered so far.
     */
    val string: String
        get() = entered.toString()

    init {
        digitIds.forEachIndexed { digit, id ->
            view.findViewById<View>(id).setOnClickListener { onDigit(digit) }
        }
    }

    fun setOnDigitClickListener(listener: (Int) -> Unit) {
        digitListener = listener
    }

    fun setCompletePinEnteredListener(listener: CompletePinEnteredListener?) {
        completeListener = listener
    }

    fun clear() {
        entered.setLength(0)
    }

    /**
     * Takes back digits saved with the state; more than a PIN holds are dropped.
     */
    fun restorePin(pin: String) {
        clear()
        entered.append(pin.filter { it.isDigit() }.take(PIN_LENGTH))
    }

    private fun onDigit(digit: Int) {
        if (entered.length >= PIN_LENGTH) {
            return
        }
        entered.append(digit)
        digitListener?.invoke(digit)
        if (entered.length == PIN_LENGTH) {
            val pin = PinCode(entered.toString())
            clear()
            completeListener?.onPinEntered(pin)
        }
    }

    companion object {
        const val PIN_LENGTH = 4
    }
}
