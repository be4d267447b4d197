/*
 * Click listener that sends every click to ViewFilterFragment.onViewClick, with the fragment given
 * at construction and the clicked View.
 */
package ru.pelraro.ui.fragments.mailbox.viewfilter;

import android.view.View;

public final class ViewFilterClickListener implements View.OnClickListener {
    public final ViewFilterFragment fragment;

    public ViewFilterClickListener(ViewFilterFragment viewFilterFragment) {
        this.fragment = viewFilterFragment;
    }

    @Override
    public final void onClick(View it) {
        ViewFilterFragment.onViewClick(this.fragment, it);
    }
}
