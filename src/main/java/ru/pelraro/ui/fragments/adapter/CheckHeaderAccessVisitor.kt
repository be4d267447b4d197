/*
 * Decides whether header actions may run for a mail list item. Single messages and thread
 * representations run an access check on their folder; meta threads and mail threads are always
 * allowed.
 */
package ru.pelraro.ui.fragments.adapter

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.ActionBuilder
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailListItemVisitor

class CheckHeaderAccessVisitor(private val actionBuilder: ActionBuilder<ActionBuilder<ActionBuilder<*>>>) : MailListItemVisitor<Boolean> {
    /**
     * Runs only the pending-access check for the item's folder, skipping the authorized and PIN
     * checks; an AccessibilityException yields false, while any other exception propagates.
     */
    private fun checkAccess(mailItem: MailItem<*>): Boolean {
        return try {
            actionBuilder
                    .withPendingAccessCheck(mailItem.folderId)
                    .withoutAuthorizedAccessCheck()
                    .withoutPinAccessCheck()
                    .performChecks()
            true
        } catch (ignore: AccessibilityException) {
            false
        }
    }

    override fun visitMailMessage(mailMessage: MailMessage): Boolean {
        return checkAccess(mailMessage)
    }

    override fun visitMetaThread(metaThread: MetaThread): Boolean {
        return true
    }

    override fun visitMailThreadRepresentation(representation: MailThreadRepresentation): Boolean {
        return checkAccess(representation)
    }

    override fun visitMailThread(mailThread: MailThread): Boolean {
        return true
    }
}
