/*
 * Routes toolbar menu item clicks to ViewFilterFragment.handleMenuItemClick and returns its result
 * unchanged, which the Toolbar treats as whether the click was handled.
 */
package ru.pelraro.ui.fragments.mailbox.viewfilter;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

public final class ViewFilterMenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    public final ViewFilterFragment fragment;

    public ViewFilterMenuItemClickListener(ViewFilterFragment viewFilterFragment) {
        this.fragment = viewFilterFragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        return ViewFilterFragment.handleMenuItemClick(this.fragment, it);
    }
}
