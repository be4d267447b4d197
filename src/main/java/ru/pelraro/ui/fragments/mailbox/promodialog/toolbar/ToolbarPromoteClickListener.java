/*
 * Click listener that sends every click to ToolbarPromoteDialog.onDialogClick, with the dialog
 * given at construction and the clicked View.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog.toolbar;

import android.view.View;

public final class ToolbarPromoteClickListener implements View.OnClickListener {
    public final ToolbarPromoteDialog dialog;

    public ToolbarPromoteClickListener(ToolbarPromoteDialog toolbarPromoteDialog) {
        this.dialog = toolbarPromoteDialog;
    }

    @Override
    public final void onClick(View it) {
        ToolbarPromoteDialog.onDialogClick(this.dialog, it);
    }
}
