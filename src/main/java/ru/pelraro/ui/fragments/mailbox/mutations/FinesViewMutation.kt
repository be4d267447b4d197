package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.logic.content.PayFromLetterPlate

/**
 * Shows the fines plate over the letter: the payment plate of its unpaid fines (traffic police and
 * bailiffs' fines).
 */
class FinesViewMutation(priority: Int, host: MailViewMutationHost) : MonetaMutation(priority, host) {

    override fun covers(plate: PayFromLetterPlate): Boolean = !super.covers(plate)
}
