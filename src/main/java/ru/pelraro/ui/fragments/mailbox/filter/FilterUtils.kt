package ru.pelraro.ui.fragments.mailbox.filter

/**
 * Helpers of the mail list filters.
 */
object FilterUtils {

    /**
     * A filter that lets every letter through (or none at all).
     */
    @JvmStatic
    fun isEmptyFilter(filter: Filter?): Boolean =
        filter == null || !(filter.unread || filter.flagged || filter.withAttachments)
}
