package com.vk.auth.verification.libverify

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.vk.auth.screendata.LibverifyScreenData

/** Confirms the phone of sign-up through libverify. */
class LibverifyCheckFragment : Fragment() {

    companion object {
        /** The phone is shown as the device formats it in [context]'s locale. */
        fun createArgs(context: Context, data: LibverifyScreenData.SignUp) = Bundle(2).apply {
            putSerializable("screenData", data)
            putString("phoneMask", android.telephony.PhoneNumberUtils.formatNumber(data.phone, context.resources.configuration.locales[0].country))
        }
    }
}
