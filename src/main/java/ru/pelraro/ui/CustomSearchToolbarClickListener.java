/*
 * Routes each click to the static CustomSearchToolbar.onToolbarClick, passing the toolbar fixed at
 * construction and the view that was clicked.
 */
package ru.pelraro.ui;

import android.view.View;

public final class CustomSearchToolbarClickListener implements View.OnClickListener {
    public final CustomSearchToolbar toolbar;

    public CustomSearchToolbarClickListener(CustomSearchToolbar customSearchToolbar) {
        this.toolbar = customSearchToolbar;
    }

    @Override
    public final void onClick(View view) {
        CustomSearchToolbar.onToolbarClick(this.toolbar, view);
    }
}
