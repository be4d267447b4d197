/*
 * Rejects a null, empty or whitespace-only name with an ErrorResult holding the too-short name
 * message; every other value gets an OkResult.
 */
package ru.pelraro.registration.validator

import com.my.mail.R
import ru.pelraro.utils.ResourceProvider

/**
 * A first name must hold more than blanks.
 */
open class NameValidator(@Transient private val resourceProvider: ResourceProvider?) : UserDataValidator<String?>() {

    override fun getValidationResult(value: String?): Result =
        if (value.isNullOrBlank()) ErrorResult(R.string.vk_auth_sign_up_enter_name_error_name_too_short) else OkResult()
}
