package ru.pelraro.pin.check

/**
 * Told when saving a PIN has finished.
 */
interface SavePinListener {
    fun onCompleted()
}
