/*
 * Declares showing an auth dialog for a nullable profile; sign-in reuses it.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailboxProfile

interface AuthDialogInvoker {
    fun showAuthDialog(profile: MailboxProfile?)

    /** Same as showAuthDialog. */
    fun showSignInDialog(profile: MailboxProfile?) = showAuthDialog(profile)
}
