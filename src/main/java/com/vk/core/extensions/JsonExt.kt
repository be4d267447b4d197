package com.vk.core.extensions

import org.json.JSONArray
import org.json.JSONObject

/** The int under [name], or null when it is missing or not a number. */
fun JSONObject.getIntOrNull(name: String): Int? =
    if (has(name) && !isNull(name)) (opt(name) as? Number)?.toInt() ?: optString(name).toIntOrNull() else null

fun JSONArray.parseStringList(): List<String> = List(length()) { getString(it) }
