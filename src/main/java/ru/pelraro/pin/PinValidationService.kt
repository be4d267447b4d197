/*
 * Contract for starting, cancelling, resetting and querying a PIN validation.
 */
package ru.pelraro.pin

interface PinValidationService {
    fun startValidation()
    fun cancelValidation()
    val isValidationRunning: Boolean
    fun resetValidation()
    val isValid: Boolean
    fun onPinValidated()
}
