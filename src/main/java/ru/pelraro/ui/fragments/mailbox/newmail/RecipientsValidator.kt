/*
 * Fails with the no-recipients string when value.all() is empty; otherwise it passes, so one
 * address is enough.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

import com.my.mail.R
import ru.pelraro.registration.validator.UserDataValidator

/**
 * A letter needs at least one recipient.
 */
class RecipientsValidator : UserDataValidator<EmailAddresses>() {

    override fun getValidationResult(value: EmailAddresses): Result =
        if (value.all().isEmpty()) ErrorResult(R.string.new_mail_no_recipients) else OkResult()
}
