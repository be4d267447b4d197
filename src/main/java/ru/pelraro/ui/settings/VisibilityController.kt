package ru.pelraro.ui.settings

import ru.pelraro.data.entities.MailboxProfile

/**
 * Which accounts an account chooser lists: all of them, or only those whose settings (phone, SMS
 * codes, deletion) the mail server manages, i.e. accounts on the HTTP transport. The names are
 * the values of the extra_visibility_controller extra.
 */
enum class VisibilityController {
    ALL {
        override fun isVisible(profile: MailboxProfile): Boolean = true
    },
    SMS {
        override fun isVisible(profile: MailboxProfile): Boolean =
            profile.transportType == MailboxProfile.TransportType.HTTP
    };

    abstract fun isVisible(profile: MailboxProfile): Boolean
}
