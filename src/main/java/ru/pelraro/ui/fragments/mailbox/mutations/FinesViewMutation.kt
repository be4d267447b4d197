package ru.pelraro.ui.fragments.mailbox.mutations

/**
 * Shows the fines plate over the letter. The letter content of this build carries no data for it, so it never
 * applies.
 */
class FinesViewMutation(priority: Int, host: MailViewMutationHost) : Mutation(priority, host) {

    override fun isApplicable(): Boolean = false

    override fun apply() {}

    override fun remove() {}
}
