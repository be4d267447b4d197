package ru.pelraro.ui.fragments.mailbox.promodialog.toolbar;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The dialog that points at a toolbar item: a tap on the item's copy opens the item in the
 * activity; a tap elsewhere closes the dialog.
 */
public class ToolbarPromoteDialog extends DialogFragment {

    public static void onActivityClick(ToolbarPromoteDialog dialog, FragmentActivity activity, View view) {
        dialog.dismissAllowingStateLoss();
        View item = activity.findViewById(view.getId());
        if (item != null && item != view) {
            item.performClick();
        }
    }

    public static void onDialogClick(ToolbarPromoteDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
    }
}
