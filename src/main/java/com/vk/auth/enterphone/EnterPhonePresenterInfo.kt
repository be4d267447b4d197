package com.vk.auth.enterphone

import com.vk.auth.enterphone.choosecountry.Country
import java.io.Serializable

/** Why the phone screen opens, with what to fill in. */
sealed class EnterPhonePresenterInfo : Serializable {

    class SignUp(
        val sid: String?,
        val preFillCountry: Country?,
        val preFillPhoneWithoutCode: String?
    ) : EnterPhonePresenterInfo()
}
