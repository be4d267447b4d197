package com.vk.auth.verification.email

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.vk.auth.screendata.SignUpValidationScreenData

/** Confirms the e-mail of sign-up with the code sent to it. */
class EmailCheckFragment : Fragment() {

    companion object {
        fun createArgs(validationData: SignUpValidationScreenData, sid: String) = Bundle(2).apply {
            putSerializable("validationData", validationData)
            putString("sid", sid)
        }
    }
}
