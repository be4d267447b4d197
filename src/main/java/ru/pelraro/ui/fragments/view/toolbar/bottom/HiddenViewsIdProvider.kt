package ru.pelraro.ui.fragments.view.toolbar.bottom

import com.my.mail.R
import ru.pelraro.ui.fragments.ReplacingHiddenView
import ru.pelraro.ui.fragments.view.toolbar.hidden.HiddenViewProvider

/**
 * Gives the id of the view that holds a screen's mass operations bar. A screen that replaces
 * views as it moves between the inbox and a meta thread (the mailbox) keeps the bar in its
 * coordinator layout, whose bottom bar shows it; asked without the replacing view, the mailbox
 * gets that bottom bar itself (its snackbars stand above it). The search screen has a bar of its own.
 */
class HiddenViewsIdProvider {

    /**
     * Where the mailbox screen moved: into a meta thread from the inbox, or back.
     */
    enum class ReplacingHiddenViewVariant {
        FROM_INBOX_TO_META_THREAD,
        FROM_META_THREAD_TO_INBOX
    }

    fun getHiddenViewId(
        provider: HiddenViewProvider,
        replacingView: ReplacingHiddenView?,
        variant: ReplacingHiddenViewVariant?
    ): Int = getViewId(provider, replacingView, variant)

    fun getViewId(
        provider: HiddenViewProvider,
        replacingView: ReplacingHiddenView?,
        variant: ReplacingHiddenViewVariant?
    ): Int = if (replacingView == null && variant == null) {
        R.id.search_mass_operations_toolbar
    } else if (replacingView == null) {
        R.id.coordinator_bottom_app_bar
    } else {
        R.id.coordinator_layout
    }
}
