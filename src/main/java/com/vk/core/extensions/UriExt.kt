package com.vk.core.extensions

import android.net.Uri

fun String.toUri(): Uri = Uri.parse(this)

/** This uri with the query parameter [key] set to [value], replacing an earlier value. */
fun Uri.setQp(key: String, value: String): Uri {
    val builder = buildUpon().clearQuery()
    for (name in queryParameterNames) {
        if (name != key) getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) }
    }
    return builder.appendQueryParameter(key, value).build()
}
