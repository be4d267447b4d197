package ru.pelraro.pin.check

/**
 * Outcome of a PIN check: VALID matches the stored PIN, INVALID does not, ERROR means the check
 * could not be made (no PIN stored or the storage failed).
 */
enum class CheckPinStatus {
    VALID,
    INVALID,
    ERROR
}
