package ru.pelraro.ui.fragments

import ru.pelraro.ui.fragments.view.toolbar.bottom.HiddenViewsIdProvider

/**
 * A screen whose hidden view (the one the bottom bar replaces) depends on where it was opened from.
 */
interface ReplacingHiddenView {

    fun setReplacingHiddenViewVariant(replacingHiddenViewVariant: HiddenViewsIdProvider.ReplacingHiddenViewVariant?)
}
