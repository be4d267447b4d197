package com.vk.auth.enterphone.choosecountry

import java.io.Serializable

/** A country of the phone field: its ISO code, dialling code and name. */
data class Country(
    val id: Int,
    val phoneCode: String,
    val isoCode: String,
    val name: String
) : Serializable
