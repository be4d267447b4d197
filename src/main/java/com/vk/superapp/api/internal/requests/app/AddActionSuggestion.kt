package com.vk.superapp.api.internal.requests.app

import org.json.JSONObject

/**
 * The action the server suggests offering in a mini app (apps.needToShowAction): when to offer
 * it (on start, on close after [showOnCloseAfter] ms in the foreground) and what it is.
 */
data class AddActionSuggestion(
    val needToShowOnStart: Boolean,
    val needToShowOnClose: Boolean,
    val showOnCloseAfter: Long,
    val actionType: Action,
    val recommendationText: String?,
) {
    enum class Action(val value: String) {
        ADD_TO_MAIN_SCREEN("add_to_main_screen"),
        RECOMMEND("recommend"),
        RECOMMENDATION_FROM_NOTIFICATION("recommendation_from_notification"),
        NONE("none"),
    }

    companion object {
        fun parse(json: JSONObject): AddActionSuggestion = AddActionSuggestion(
            json.optBoolean("need_to_show_on_start"),
            json.optBoolean("need_to_show_on_close"),
            json.optLong("show_on_close_after"),
            Action.values().firstOrNull { it.value == json.optString("action") } ?: Action.NONE,
            json.optString("recommendation_text").ifEmpty { null },
        )
    }
}
