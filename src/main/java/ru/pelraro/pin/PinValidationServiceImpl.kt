package ru.pelraro.pin

import android.content.Context
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * The PIN validation of the app's visits. A run starts when the app comes to the foreground and
 * makes the PIN invalid until the PIN screen reports a right PIN (onPinValidated); going to the
 * background ends the run and the validity, so each visit asks again. Nothing counts as valid
 * before a right PIN.
 */
@LogConfig(logLevel = Level.D, logTag = "PinValidationServiceImpl")
class PinValidationServiceImpl(context: Context) : PinValidationService {

    @Volatile
    private var running = false

    @Volatile
    private var valid = false

    override val isValidationRunning: Boolean
        get() = running

    override val isValid: Boolean
        get() = valid

    override fun startValidation() {
        LOG.d("validation started")
        valid = false
        running = true
    }

    override fun cancelValidation() {
        LOG.d("validation cancelled")
        running = false
    }

    override fun resetValidation() {
        LOG.d("validation reset")
        valid = false
        running = false
    }

    override fun onPinValidated() {
        LOG.d("pin validated")
        valid = true
        running = false
    }

    companion object {
        private val LOG = Log.getLog(PinValidationServiceImpl::class.java)
    }
}
