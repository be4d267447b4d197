package ru.pelraro.logic.usecase

/**
 * Outcome of the last refresh of a list; only ERROR_CAN_RETRY offers a retry.
 */
enum class RefreshResult {
    NONE,
    SUCCESS,
    ERROR,
    ERROR_CAN_RETRY
}
