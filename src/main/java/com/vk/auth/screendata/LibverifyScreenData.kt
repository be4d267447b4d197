package com.vk.auth.screendata

import java.io.Serializable

/** A phone to confirm through libverify. */
sealed class LibverifyScreenData(val phone: String, val sid: String) : Serializable {

    class SignUp(phone: String, sid: String) : LibverifyScreenData(phone, sid)
}
