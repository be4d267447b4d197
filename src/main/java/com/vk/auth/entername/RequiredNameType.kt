package com.vk.auth.entername

/** Which names sign-up asks for. */
enum class RequiredNameType {
    WITHOUT_NAME,
    FIRST_AND_LAST_NAME,
    FULL_NAME
}
