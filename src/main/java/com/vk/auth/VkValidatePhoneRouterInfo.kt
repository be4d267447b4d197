package com.vk.auth

import com.vk.auth.screendata.LibverifyScreenData
import com.vk.auth.screendata.SignUpValidationScreenData

/** How to confirm a phone: by libverify when its data is given, by SMS otherwise. */
class VkValidatePhoneRouterInfo(
    val signUpValidationData: SignUpValidationScreenData,
    val libverifyScreenData: LibverifyScreenData.SignUp? = null
)
