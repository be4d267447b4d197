/*
 * Builds the password step's arguments: one flag telling whether the sign-up is additional.
 */
package com.vk.auth.enterpassword

import android.os.Bundle
import androidx.fragment.app.Fragment

/** The password step of sign-up. */
class EnterPasswordFragment : Fragment() {

    companion object {
        fun createArgs(isAdditionalSignUp: Boolean) = Bundle(1).apply {
            putBoolean("isAdditionalSignUp", isAdditionalSignUp)
        }
    }
}
