package ru.pelraro.portal.kit.navigation.bottomsheet

import androidx.fragment.app.Fragment

/**
 * Shows the bottom sheets of the portal host (drawers of the tab apps) over the tabs, one tag
 * each; back closes the sheet in front.
 */
interface BottomSheetNavigator {

    /**
     * Shows [fragment] under [tag], unless a sheet with that tag is already shown.
     */
    fun show(fragment: Fragment, tag: String)

    /**
     * The shown sheet with [tag], or null.
     */
    fun findByTag(tag: String): Fragment?

    /**
     * Removes the sheet with [tag] and everything shown over it.
     */
    fun close(tag: String)
}
