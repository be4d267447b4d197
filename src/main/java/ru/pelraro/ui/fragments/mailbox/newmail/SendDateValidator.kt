package ru.pelraro.ui.fragments.mailbox.newmail

import android.content.Context
import com.my.mail.R
import ru.pelraro.registration.validator.UserDataValidator

/**
 * A scheduled letter must be sent in the future; 0 means no date, which is always fine.
 */
class SendDateValidator(private val context: Context?) : UserDataValidator<Long>() {

    override fun getValidationResult(value: Long): Result =
        if (value != 0L && value < System.currentTimeMillis()) ErrorResult(R.string.new_mail_send_date_in_past) else OkResult()
}
