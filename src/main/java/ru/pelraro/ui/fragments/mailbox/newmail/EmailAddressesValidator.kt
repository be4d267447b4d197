/*
 * Checks every to, cc and bcc address of a letter against Android's e-mail pattern, and fails with
 * one message if any address does not match.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

import android.util.Patterns
import com.my.mail.R
import ru.pelraro.registration.validator.UserDataValidator

/**
 * Every recipient must be a well-formed e-mail address.
 */
class EmailAddressesValidator : UserDataValidator<EmailAddresses>() {

    override fun getValidationResult(value: EmailAddresses): Result {
        val invalid = value.all().any { token ->
            val address = token.address?.trim().orEmpty()
            !Patterns.EMAIL_ADDRESS.matcher(address).matches()
        }
        return if (invalid) ErrorResult(R.string.new_mail_invalid_email) else OkResult()
    }
}
