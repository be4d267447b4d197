package ru.pelraro.ui.fragments.mailbox.mutations

/**
 * Shows the category plate of the letter; it is the lowest of the plates, shown when no other
 * applies and the letter has content.
 */
class CategoryViewMutation(priority: Int, host: MailViewMutationHost) : Mutation(priority, host) {

    override fun isApplicable(): Boolean = host.getMessageContent() != null

    override fun apply() = host.updateCategoryPlate()

    override fun remove() {}
}
