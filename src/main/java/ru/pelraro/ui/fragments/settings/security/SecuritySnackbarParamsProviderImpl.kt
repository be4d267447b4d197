/*
 * Builds the snackbar shown after a successful password change: a fixed duration, a success icon,
 * and a message read through the stored Context.
 */
package ru.pelraro.ui.fragments.settings.security

import android.content.Context
import com.my.mail.R
import ru.pelraro.snackbar.SnackbarParams

class SecuritySnackbarParamsProviderImpl(private val context: Context)
    : SecuritySnackbarParamsProvider {

    companion object {
        /**
         * Passed to setDuration for the success snackbar.
         */
        private const val SHOW_LENGTH_SUCCESS = 5000
    }

    fun buildSuccessParams(): SnackbarParams {
        return SnackbarParams()
                .setDuration(SHOW_LENGTH_SUCCESS)
                .setIcon(R.drawable.ic_success_snackbar)
                .setMessage(context.getString(R.string.change_password_success))
    }
}
