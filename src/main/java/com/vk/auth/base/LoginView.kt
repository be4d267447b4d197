package com.vk.auth.base

/** A screen that signs in with a login. */
interface LoginView : AuthView {

    /** Puts credentials the user saved elsewhere into the fields. */
    fun fillLoginAndPassword(login: String, password: String?)

    fun setLoginButtonLocked(locked: Boolean)
}
