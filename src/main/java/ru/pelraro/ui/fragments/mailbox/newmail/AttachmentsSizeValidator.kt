package ru.pelraro.ui.fragments.mailbox.newmail

import com.my.mail.R
import ru.pelraro.registration.validator.UserDataValidator

/**
 * The attachments together may not exceed the quota (in bytes); a quota not known (-1) limits
 * nothing.
 */
class AttachmentsSizeValidator(private val maxSize: Long) : UserDataValidator<Long>() {

    override fun getValidationResult(value: Long): Result =
        if (maxSize >= 0 && value > maxSize) ErrorResult(R.string.attachments_too_big) else OkResult()
}
