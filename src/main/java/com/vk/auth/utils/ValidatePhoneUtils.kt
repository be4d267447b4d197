/*
 * Turns the server's validation result into the timed CodeState the code screen starts in.
 */
package com.vk.auth.utils

import com.vk.auth.screendata.SignUpValidationScreenData
import com.vk.auth.verification.base.CodeState

object ValidatePhoneUtils {

    /** The waiting state of the code screen for the way the server sends the code, counted from now. */
    fun getCodeState(validationResult: SignUpValidationScreenData.ValidationResult): CodeState {
        // The wait counts from this call: delaySec 60 called at now = 1,000 gives delay 60,000, so
        // a new code may be sent from 61,000 ms.
        val now = System.currentTimeMillis()
        val delay = validationResult.delaySec * 1000L
        // The when covers all four ValidationTypes. CALL_RESET passes codeLength as the count of
        // the caller's last digits.
        return when (validationResult.type) {
            SignUpValidationScreenData.ValidationType.SMS -> CodeState.SmsWait(now, delay, validationResult.codeLength)
            SignUpValidationScreenData.ValidationType.CALL_RESET -> CodeState.CallResetWait(now, delay, validationResult.codeLength)
            SignUpValidationScreenData.ValidationType.APP -> CodeState.AppWait(now, delay, validationResult.codeLength)
            SignUpValidationScreenData.ValidationType.VOICE -> CodeState.VoiceCallWait(now, delay, validationResult.codeLength)
        }
    }
}
