package ru.pelraro.ui.fragments.mailbox.newmail

/**
 * Where a new letter was started from; it travels by name in the screen's arguments.
 */
enum class WayToOpenNewEmail {
    NEW_EMAIL_POPUP,
    NEW_EMAIL_POPUP_CONTACT,
    NEW_EMAIL_POPUP_EMAIL_TO_MYSELF,
    OTHER;

    companion object {
        /**
         * Null for a name that is none of these.
         */
        @JvmStatic
        fun from(name: String): WayToOpenNewEmail? = values().firstOrNull { it.name == name }
    }
}
