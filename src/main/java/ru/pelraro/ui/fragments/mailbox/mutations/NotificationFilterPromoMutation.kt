package ru.pelraro.ui.fragments.mailbox.mutations

/**
 * Offers the notification filter promo over the letter when the screen has one for it.
 */
class NotificationFilterPromoMutation(priority: Int, host: MailViewMutationHost) : Mutation(priority, host) {

    override fun isApplicable(): Boolean = host.isNotificationPromoAvailable()

    override fun apply() = host.showNotificationPromo()

    override fun remove() {}
}
