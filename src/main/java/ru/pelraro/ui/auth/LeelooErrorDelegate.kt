/*
 * Puts ErrorDelegate messages on an optional TextInputLayout; a null layout makes both calls do
 * nothing, and showError clears the old text before enabling and setting the new.
 */
package ru.pelraro.ui.auth

import com.google.android.material.textfield.TextInputLayout

import ru.pelraro.auth.ErrorDelegate

class LeelooErrorDelegate(
    private val inputLayout: TextInputLayout?
) : ErrorDelegate {

    override fun hideError() {
        inputLayout?.error = null
        inputLayout?.isErrorEnabled = false
    }

    override fun showError(error: String?) {
        inputLayout?.error = null
        inputLayout?.isErrorEnabled = true
        inputLayout?.error = error
    }
}
