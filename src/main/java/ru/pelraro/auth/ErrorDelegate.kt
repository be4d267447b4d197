package ru.pelraro.auth

/**
 * Shows and hides the error of an input of the sign-in screens.
 */
interface ErrorDelegate {
    fun hideError()
    fun showError(error: String?)
}
