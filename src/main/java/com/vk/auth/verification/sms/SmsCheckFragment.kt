package com.vk.auth.verification.sms

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.vk.auth.screendata.SignUpValidationScreenData
import com.vk.auth.verification.base.CodeState

/** Confirms the phone of sign-up with the code sent by SMS (or call), starting in [CodeState]. */
class SmsCheckFragment : Fragment() {

    companion object {
        fun createArgsForSignUp(validationData: SignUpValidationScreenData, sid: String, codeState: CodeState) = Bundle(3).apply {
            putSerializable("validationData", validationData)
            putString("sid", sid)
            putSerializable("codeState", codeState)
        }
    }
}
