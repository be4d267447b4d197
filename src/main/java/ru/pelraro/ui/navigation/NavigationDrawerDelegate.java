/*
 * Tells whether a bottom drawer of the mailbox screen is open, and closes it, by looking fragments
 * up by tag in the activity's support fragment manager on each call. Nothing is cached, so the
 * answers follow the fragment manager's current state. Closing prefers the accounts drawer and
 * otherwise pops the actions drawer.
 */
package ru.pelraro.ui.navigation;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ru.pelraro.ui.bottomsheet.BottomDrawerFragment;
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer;

/**
 * Finds the bottom drawers of the mailbox screen by the tags they are added under: the accounts
 * drawer ("account_drawer") and the "+" actions drawer ("actions_drawer").
 */
public class NavigationDrawerDelegate implements DrawerDelegate {

    static final String ACCOUNT_DRAWER_TAG = "account_drawer";
    static final String ACTIONS_DRAWER_TAG = "actions_drawer";

    private final FragmentActivity activity;

    public NavigationDrawerDelegate(FragmentActivity activity) {
        this.activity = activity;
    }

    @Nullable
    public AccountsDrawer getAccountsDrawer() {
        // The fragment under this tag must be an AccountsDrawer, or the cast throws.
        return (AccountsDrawer) findFragment(ACCOUNT_DRAWER_TAG);
    }

    public boolean isAccountsDrawerShown() {
        return findFragment(ACCOUNT_DRAWER_TAG) != null;
    }

    public boolean isActionsDrawerShown() {
        return findFragment(ACTIONS_DRAWER_TAG) != null;
    }

    /**
     * The bottom drawer in front: the accounts drawer, or null when another one or none is open.
     */
    @Nullable
    public BottomDrawerFragment getBottomDrawer() {
        // Only the accounts tag is checked, so an open actions drawer gives null here.
        Fragment fragment = findFragment(ACCOUNT_DRAWER_TAG);
        return fragment instanceof BottomDrawerFragment ? (BottomDrawerFragment) fragment : null;
    }

    @Override
    public boolean isDrawerOpened() {
        return isAccountsDrawerShown() || isActionsDrawerShown();
    }

    @Override
    public void closeDrawer(boolean animate) {
        BottomDrawerFragment drawer = getBottomDrawer();
        if (drawer != null) {
            if (animate) {
                drawer.collapse();
            } else {
                drawer.popBackStackSafely();
            }
        } else if (isActionsDrawerShown()) {
            // Pops the back stack entry with this name and every entry above it. This needs the
            // actions drawer to have been added to the back stack under that name, and the pop
            // runs asynchronously.
            activity.getSupportFragmentManager().popBackStack(ACTIONS_DRAWER_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Nullable
    private Fragment findFragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
