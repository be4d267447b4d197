package ru.pelraro.ui.quickactions

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * What a quick action button shows: icon, colours, title and the tag it is logged under.
 */
interface QuickActionInfo {
    @get:DrawableRes
    val icon: Int
    val colors: QuickActionColor
    @get:StringRes
    val title: Int
    val tag: String?
    /**
     * False for actions that take the letter off the list (delete, archive): their row is not
     * swiped back after the click.
     */
    val restoreAfterClick: Boolean
}
