package com.vk.auth.validation

/** The user confirmed [phone] (with the session [sid]). */
class VkPhoneValidationCompleteResult(private val phone: String, val sid: String?) {
    fun getPhone(): String = phone
}
