package com.vk.auth.verification.checkaccess

import android.os.Bundle
import androidx.fragment.app.Fragment

/** Confirms access to the signed-in account with a code sent by SMS. */
class SmsCheckAccessFragment : Fragment() {

    companion object {
        fun createArgsForAccessValidation(satToken: String?) = Bundle(1).apply {
            putString("satToken", satToken)
        }
    }
}
