package com.vk.superapp.browser.internal.utils

import io.reactivex.rxjava3.core.Observable

/**
 * Knows which device permissions the user granted the running mini app, and grants new ones.
 */
interface VkUiPermissionsHandler {
    /** The device permissions of mini apps; [key] is their name on the server. */
    enum class Permissions(val key: String) {
        LOCATION("location"),
        PHONE_NUMBER("phone_number"),
        EMAIL("email"),
    }

    fun hasPermission(permission: Permissions): Boolean

    /** Grants [permission]; emits whether it was newly stored. */
    fun addPermission(permission: Permissions): Observable<Boolean>
}
