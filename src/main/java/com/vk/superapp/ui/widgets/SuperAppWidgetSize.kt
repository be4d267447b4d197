package com.vk.superapp.ui.widgets

import org.json.JSONObject

/**
 * Height of a widget on the super app screen.
 */
enum class SuperAppWidgetSize {
    REGULAR,
    BIG,
    COMPACT;

    companion object {
        /** Reads "size" ("regular", "big", "compact"); REGULAR when absent or unknown. */
        fun parse(json: JSONObject): SuperAppWidgetSize =
            values().firstOrNull { it.name.equals(json.optString("size"), ignoreCase = true) } ?: REGULAR
    }
}
