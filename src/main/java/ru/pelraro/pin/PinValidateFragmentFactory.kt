package ru.pelraro.pin

/**
 * Chooses the validation fragment: the fingerprint kinds when fingerprint is on in [repository],
 * the PIN-only kinds otherwise.
 */
class PinValidateFragmentFactory(private val repository: PinDataRepository) {

    /**
     * The first screen of a validation.
     */
    fun create(): PinFragmentBase = createEntryFragment()

    /**
     * PIN entry, again after the overflow lock ran out.
     */
    fun createEntryFragment(): PinFragmentBase =
        if (repository.isFingerprintEnabled()) ValidatePinFingerFragment() else ValidatePinFragment()

    /**
     * PIN entry after a wrong PIN, with the error shown.
     */
    fun createFailedFragment(): PinFragmentBase =
        if (repository.isFingerprintEnabled()) ValidatePinFingerErrorFragment() else ValidatePinErrorFragment()
}
