package ru.pelraro.pin

/**
 * A PIN screen that also accepts a fingerprint: FingerprintImpl reports to it, and it starts the
 * fingerprint check itself.
 */
interface FingerprintAuthListener {

    fun onFingerprintAuthenticated()

    fun onFingerprintAuthFailed()

    fun startFingerprintAuth()
}
