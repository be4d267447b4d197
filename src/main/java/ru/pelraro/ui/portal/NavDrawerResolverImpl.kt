package ru.pelraro.ui.portal

import ru.pelraro.portal.kit.navigation.bottomsheet.BottomSheetNavigator
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer
import ru.pelraro.ui.fragments.mailbox.newactions.NewActionsDrawer
import ru.pelraro.ui.navigation.DrawerDelegate

/**
 * The navigation of the portal's mail tab: the portal has no side drawer, so the navigation
 * drawer is the folders drawer, shown as a bottom sheet like the accounts and "+" drawers.
 */
class NavDrawerResolverImpl(
    private val drawerDelegate: DrawerDelegateImpl,
    private val navigator: BottomSheetNavigator
) : NavDrawerResolver {

    override fun getDrawerDelegate(): DrawerDelegate = drawerDelegate

    override fun showActionsDrawer() {
        navigator.show(NewActionsDrawer(), DrawerDelegateImpl.ACTIONS_DRAWER_TAG)
    }

    override fun showAccountsDrawer() {
        navigator.show(AccountsDrawer(), DrawerDelegateImpl.ACCOUNT_DRAWER_TAG)
    }

    /**
     * Closes the folders drawer when it is shown, else shows it; [animate] applies to the close.
     */
    override fun toggleNavDrawer(animate: Boolean) {
        val foldersDrawer = drawerDelegate.getFoldersDrawer()
        when {
            foldersDrawer == null -> navigator.show(FoldersDrawer(), DrawerDelegateImpl.FOLDERS_DRAWER_TAG)
            animate -> foldersDrawer.collapse()
            else -> foldersDrawer.popBackStackSafely()
        }
    }

    override fun closeNavDrawer() {
        drawerDelegate.getFoldersDrawer()?.collapse()
    }

    override fun refreshAccountsDrawer() {
        (navigator.findByTag(DrawerDelegateImpl.ACCOUNT_DRAWER_TAG) as? AccountsDrawer)?.refreshAccountChooser()
    }
}
