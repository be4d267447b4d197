package com.vk.auth.screendata

import java.io.Serializable

/** A phone or e-mail of sign-up to confirm with a code: the code went out as [validationResult] says. */
data class SignUpValidationScreenData(
    val phone: String,
    val sid: String,
    val validationResult: ValidationResult
) : Serializable {

    /** How the code was sent, its length and the wait before it may be sent again. */
    data class ValidationResult(val type: ValidationType, val delaySec: Int, val codeLength: Int) : Serializable

    enum class ValidationType { SMS, CALL_RESET, APP, VOICE }
}
