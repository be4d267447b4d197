/*
 * Forwards a click to ToolbarPromoteDialog.onActivityClick with the dialog and FragmentActivity
 * captured at construction; the listener holds a strong reference to the activity for as long as a
 * view keeps it.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog.toolbar;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class ToolbarPromoteActivityClickListener implements View.OnClickListener {
    public final FragmentActivity activity;
    public final ToolbarPromoteDialog dialog;

    public ToolbarPromoteActivityClickListener(ToolbarPromoteDialog toolbarPromoteDialog, FragmentActivity fragmentActivity) {
        this.dialog = toolbarPromoteDialog;
        this.activity = fragmentActivity;
    }

    @Override
    public final void onClick(View it) {
        ToolbarPromoteDialog.onActivityClick(this.dialog, this.activity, it);
    }
}
