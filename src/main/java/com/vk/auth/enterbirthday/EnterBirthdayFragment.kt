package com.vk.auth.enterbirthday

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.vk.superapp.core.api.models.SignUpIncompleteBirthday

/** The birthday step of sign-up, pre-filled with what the server already knows. */
class EnterBirthdayFragment : Fragment() {

    companion object {
        /** A missing part of the known birthday is stored as 0. */
        fun createArgs(signUpIncompleteBirthday: SignUpIncompleteBirthday?, isAdditionalSignUp: Boolean) = Bundle(4).apply {
            putInt("day", signUpIncompleteBirthday?.day ?: 0)
            putInt("month", signUpIncompleteBirthday?.month ?: 0)
            putInt("year", signUpIncompleteBirthday?.year ?: 0)
            putBoolean("isAdditionalSignUp", isAdditionalSignUp)
        }
    }
}
