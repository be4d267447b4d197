package ru.pelraro.ui.portal

import ru.pelraro.portal.kit.navigation.bottomsheet.BottomSheetNavigator
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment
import ru.pelraro.ui.navigation.DrawerDelegate

/**
 * The bottom drawers of the portal's mail tab, shown through the portal host's bottom sheet
 * navigator under their tags: accounts ("account_drawer"), folders ("folders_drawer") and the "+"
 * actions ("actions_drawer").
 */
class DrawerDelegateImpl(private val navigator: BottomSheetNavigator) : DrawerDelegate {

    fun getFoldersDrawer(): BottomDrawerFragment? = navigator.findByTag(FOLDERS_DRAWER_TAG) as? BottomDrawerFragment

    override fun isDrawerOpened(): Boolean = DRAWER_TAGS.any { navigator.findByTag(it) != null }

    /**
     * Collapses the bottom drawer in front with an animation, or drops it at once; the actions
     * drawer is removed.
     */
    override fun closeDrawer(animate: Boolean) {
        val drawer = (navigator.findByTag(ACCOUNT_DRAWER_TAG) ?: navigator.findByTag(FOLDERS_DRAWER_TAG)) as? BottomDrawerFragment
        if (drawer != null) {
            if (animate) {
                drawer.collapse()
            } else {
                drawer.popBackStackSafely()
            }
        } else if (navigator.findByTag(ACTIONS_DRAWER_TAG) != null) {
            navigator.close(ACTIONS_DRAWER_TAG)
        }
    }

    companion object {
        const val ACCOUNT_DRAWER_TAG = "account_drawer"
        const val FOLDERS_DRAWER_TAG = "folders_drawer"
        const val ACTIONS_DRAWER_TAG = "actions_drawer"

        private val DRAWER_TAGS = listOf(ACCOUNT_DRAWER_TAG, FOLDERS_DRAWER_TAG, ACTIONS_DRAWER_TAG)
    }
}
