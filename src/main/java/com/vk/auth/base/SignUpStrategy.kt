package com.vk.auth.base

import com.vk.auth.main.SignUpRouter

/** Starts sign-up: it begins with the phone number. */
class SignUpStrategy(private val router: SignUpRouter) {

    fun startRegistration() {
        router.openEnterPhone(null, null, null, null)
    }
}
