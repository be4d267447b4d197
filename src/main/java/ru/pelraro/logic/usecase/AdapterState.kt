package ru.pelraro.logic.usecase

import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.event.AnimatedEmptyState
import ru.pelraro.portal.plate.PlateState

/**
 * What a list shows: its items, whether it is loading and whether more can be loaded, the result
 * of the last refresh, and optionally an empty state and a plate. Null parts keep what is shown.
 */
data class AdapterState @JvmOverloads constructor(
    val items: List<MailListItem<*>>,
    val loadingState: Boolean,
    val loadMoreState: Boolean,
    val refreshResult: RefreshResult,
    val animatedEmptyState: AnimatedEmptyState?,
    val plateState: PlateState?,
    val headers: List<MailListItem<*>> = items
)
