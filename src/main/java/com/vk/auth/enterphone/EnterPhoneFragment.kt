package com.vk.auth.enterphone

import android.os.Bundle
import androidx.fragment.app.Fragment

/** The phone step of sign-up, with the country and number to pre-fill. */
class EnterPhoneFragment : Fragment() {

    companion object {
        fun createArgs(info: EnterPhonePresenterInfo) = Bundle(1).apply {
            putSerializable("presenterInfo", info)
        }
    }
}
