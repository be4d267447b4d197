package com.vk.auth.api.xowner

/** Which API methods get the X-Owner header; [DISABLED] adds it to none. */
class XOwnerConfig(val isEnabled: Boolean, val apiMethods: Set<String>) {
    companion object {
        @JvmField
        val DISABLED = XOwnerConfig(false, emptySet())
    }
}
