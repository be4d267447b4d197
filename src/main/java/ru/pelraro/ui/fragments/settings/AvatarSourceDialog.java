/*
 * A list dialog lets the user choose an avatar source. newInstance puts the title, the account and
 * the actions into the arguments. onCreateDialog reads them back and shows one item per action. A
 * tap sends that action and the account to the target fragment's onActivityResult as an OK result.
 * Nothing is reported when the dialog is closed without a choice.
 */
package ru.pelraro.ui.fragments.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Asks where the new avatar of the account comes from. The chosen action and the account go to the
 * target fragment as an OK result under its request code.
 */
public class AvatarSourceDialog extends DialogFragment {

    /**
     * Argument keys. The values travel in the arguments bundle, so they are there again when the
     * dialog is recreated.
     */
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_PROFILE = "arg_profile";
    private static final String ARG_ACTIONS = "arg_actions";

    public static AvatarSourceDialog newInstance(@StringRes int titleRes, MailboxProfile profile,
            ArrayList<ChoosePhotoActions> actions) {
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, titleRes);
        // The profile and the action list are stored as Serializable, so they must be
        // serializable.
        args.putSerializable(ARG_PROFILE, profile);
        args.putSerializable(ARG_ACTIONS, actions);
        AvatarSourceDialog dialog = new AvatarSourceDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // An unchecked cast. The arguments must have come from newInstance, otherwise actions is
        // null and the loop fails.
        final ArrayList<ChoosePhotoActions> actions = (ArrayList<ChoosePhotoActions>) args.getSerializable(ARG_ACTIONS);
        final MailboxProfile profile = (MailboxProfile) args.getSerializable(ARG_PROFILE);
        // The titles keep the order of the actions, so the tapped index maps straight back to
        // actions.get(which).
        String[] titles = new String[actions.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(actions.get(i).getTitleRes());
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getInt(ARG_TITLE))
                .setItems(titles, (dialog, which) -> {
                    // With no target fragment set, the choice is dropped.
                    Fragment target = getTargetFragment();
                    if (target != null) {
                        Intent result = new Intent()
                                .putExtra("extra_item_click_action", actions.get(which))
                                .putExtra("EXTRA_PROFILE", profile);
                        // The target's onActivityResult is called directly, always with RESULT_OK,
                        // under the dialog's target request code.
                        target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);
                    }
                })
                .create();
    }
}
