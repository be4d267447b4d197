package com.vk.auth.changepassword

/** How the password change ended. */
sealed class VkChangePasswordResult {
    object Success : VkChangePasswordResult()

    sealed class Error : VkChangePasswordResult() {
        object NotAuthorized : Error()
    }
}
