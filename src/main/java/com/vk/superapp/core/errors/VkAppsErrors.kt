package com.vk.superapp.core.errors

import org.json.JSONObject

/**
 * The errors a mini app receives from the VK Bridge.
 */
object VkAppsErrors {
    /** Client errors, with the codes of the VK Bridge. */
    enum class Client(val code: Int, val reason: String) {
        UNKNOWN_ERROR(1, "Unknown error"),
        MISSING_PARAMS(2, "Missing required params"),
        CONNECTION_LOST(3, "Connection lost"),
        USER_DENIED(4, "User denied"),
        INVALID_PARAMS(5, "Invalid params"),
        UNSUPPORTED_PLATFORM(6, "Unsupported platform");

        /** {"error_type": "client_error", "error_data": {"error_code", "error_reason"}} */
        fun toJson(): JSONObject = JSONObject()
            .put("error_type", "client_error")
            .put("error_data", JSONObject().put("error_code", code).put("error_reason", reason))
    }
}
