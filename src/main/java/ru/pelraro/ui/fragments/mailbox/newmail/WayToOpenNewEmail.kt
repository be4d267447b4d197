package ru.pelraro.ui.fragments.mailbox.newmail

/**
 * Where a new letter was started from; it travels by name in the screen's arguments, and goes to
 * analytics under its analytics name.
 */
enum class WayToOpenNewEmail(val analyticsName: String) {
    NEW_EMAIL_POPUP("new_email_popup"),
    NEW_EMAIL_POPUP_CONTACT("new_email_popup_contact"),
    NEW_EMAIL_POPUP_EMAIL_TO_MYSELF("new_email_popup_email_to_myself"),
    OTHER("other");

    companion object {
        /**
         * Null for a name that is none of these.
         */
        @JvmStatic
        fun from(name: String): WayToOpenNewEmail? = values().firstOrNull { it.name == name }
    }
}
