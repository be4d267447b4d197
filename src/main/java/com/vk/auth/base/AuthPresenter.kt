package com.vk.auth.base

import com.vk.auth.main.AuthStatSender

/** The logic of a screen of the library's flows. */
interface AuthPresenter<V : AuthView> {

    /** The screen that statistics name for this presenter. */
    val authScreen: AuthStatSender.Screen

    fun attachView(view: V)

    fun detachView()
}
