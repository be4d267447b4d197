package com.vk.auth.main

import com.vk.superapp.core.utils.VKCLogger

/** Reports the taps on the sign-in screens. */
interface AuthStatSender {

    fun onClick(screen: Screen, status: Status, element: Element)

    enum class Screen { EXCHANGE_LOGIN, ENTER_LOGIN, PHONE_CODE, SIGN_UP_NAME }

    enum class Status { EXCHANGE_LOGIN }

    enum class Element { AVATAR_BUTTON, CONTINUE_BUTTON, LOGIN_BUTTON, SIGN_UP_BUTTON }

    /** Writes the taps to the SDK log. */
    object Logging : AuthStatSender {
        override fun onClick(screen: Screen, status: Status, element: Element) {
            VKCLogger.d("auth click: $screen/$status/$element")
        }
    }
}
