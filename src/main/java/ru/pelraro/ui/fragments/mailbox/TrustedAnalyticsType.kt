package ru.pelraro.ui.fragments.mailbox

/**
 * The actions on trusted (official) letters that analytics counts.
 */
sealed class TrustedAnalyticsType {
    object MarkAsRead : TrustedAnalyticsType()
    object MarkAsUnread : TrustedAnalyticsType()
    object Spam : TrustedAnalyticsType()
    object Delete : TrustedAnalyticsType()
    object Archive : TrustedAnalyticsType()
}
