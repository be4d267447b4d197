package ru.pelraro.pin.check

/**
 * Receives the status of one PIN check.
 */
interface CheckPinListener {
    fun onPinChecked(pinStatus: CheckPinStatus)
}
