package ru.pelraro.logic.event

import ru.pelraro.ui.fragments.mailbox.MailListHeaderManager
import ru.pelraro.ui.fragments.mailbox.MailListStateManager

/**
 * The empty state a list shows, with the header above it.
 */
data class AnimatedEmptyState(
    val state: MailListStateManager.State,
    val header: MailListHeaderManager.Header
)
