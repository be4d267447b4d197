package com.vk.superapp.api.generated

import com.google.gson.Gson

/**
 * The one Gson instance that the generated services parse with.
 */
object GsonHolder {
    val gson: Gson by lazy { Gson() }
}
