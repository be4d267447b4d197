/*
 * A three-button alert titled with the account login. Every button, cancel included, goes through
 * choose and sends RESULT_OK with an UpdateCredentialsActions value. The receiver therefore tells
 * the choices apart by the extra, not by the result code.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.my.mail.R;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Tells that the sign-in of an account failed and offers: sign in again, disconnect the account,
 * or cancel. The choice is returned with RESULT_OK in "extra_item_click_action".
 */
public class UpdateCredentialsDialog extends ResultReceiverDialog {

    /**
     * Sent by choose as a Serializable extra. Enum constants serialize by name, so the receiver
     * compares the value it reads back against these constants.
     */
    public enum UpdateCredentialsActions {
        SIGN_IN,
        DISCONNECT,
        CANCEL
    }

    private static final String EXTRA_ACTION = "extra_item_click_action";
    private static final String ARG_LOGIN = "login";

    public static UpdateCredentialsDialog newInstance(Context context, MailboxProfile profile) {
        Bundle args = new Bundle();
        // Only the login is kept from the profile. A null profile, or a null login, gives a null
        // title.
        args.putString(ARG_LOGIN, profile != null ? profile.getLogin() : null);
        UpdateCredentialsDialog dialog = new UpdateCredentialsDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String login = requireArguments().getString(ARG_LOGIN);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(login)
                .setMessage(R.string.update_credentials_message)
                .setPositiveButton(R.string.update_credentials_sign_in, (d, w) -> choose(UpdateCredentialsActions.SIGN_IN))
                .setNeutralButton(R.string.update_credentials_disconnect, (d, w) -> choose(UpdateCredentialsActions.DISCONNECT))
                .setNegativeButton(R.string.cancel, (d, w) -> choose(UpdateCredentialsActions.CANCEL))
                .create();
    }

    /**
     * Wraps the action in a new Intent under EXTRA_ACTION. This is the only place where this
     * dialog sends a result.
     */
    private void choose(UpdateCredentialsActions action) {
        sendResultData(Activity.RESULT_OK, new Intent().putExtra(EXTRA_ACTION, action));
    }
}
