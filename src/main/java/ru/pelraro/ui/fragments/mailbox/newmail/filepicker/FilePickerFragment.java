/*
 * newInstance stores the login, the two flags and the send type in the arguments. onCreateDialog
 * builds a one-row list dialog, and tapping the row launches the system picker with multiple
 * selection. On any answer to that request the dialog is dismissed. The chosen uris are gathered
 * from the clip data, or from the single data uri, into an ordered set. That set is sent back only
 * if it holds at least one uri.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import java.util.LinkedHashSet;

import ru.pelraro.ui.dialogs.ResultReceiverDialog;

/**
 * Picks the files to attach through the system's document picker. The chosen files go back with
 * RESULT_OK as the set "EXT_FILE_SET" of their uris.
 */
public class FilePickerFragment extends ResultReceiverDialog {

    /**
     * onActivityResult acts only on answers carrying this code; any other answer just goes to
     * super.
     */
    private static final int PICK_FILES = 1;
    private static final String ARG_LOGIN = "login";
    private static final String ARG_HAS_MONEY = "has_money";
    private static final String ARG_SCHEDULED = "scheduled";
    private static final String ARG_SEND_TYPE = "send_type";

    public static FilePickerFragment newInstance(String login, boolean hasMoney, boolean isScheduled, String sendMessageType) {
        Bundle args = new Bundle();
        args.putString(ARG_LOGIN, login);
        args.putBoolean(ARG_HAS_MONEY, hasMoney);
        args.putBoolean(ARG_SCHEDULED, isScheduled);
        args.putString(ARG_SEND_TYPE, sendMessageType);
        FilePickerFragment fragment = new FilePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A single-choice row does not dismiss the dialog: it stays, and so receives the picker's answer.
        return new AlertDialog.Builder(requireActivity())
                .setSingleChoiceItems(new CharSequence[]{getString(com.my.mail.R.string.attach_file)}, -1, (dialog, which) -> openPicker())
                .create();
    }

    private void openPicker() {
        // Any MIME type is accepted, only openable documents are offered, and several may be
        // chosen at once.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        // The activity is started from the fragment, so the answer arrives in this fragment's
        // onActivityResult.
        startActivityForResult(intent, PICK_FILES);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any answer to the picker closes the dialog, a cancel included. State loss is allowed
        // because the answer can come after the activity's state was saved.
        if (requestCode == PICK_FILES) {
            dismissAllowingStateLoss();
        }
        if (requestCode != PICK_FILES || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The ordered set keeps the picker's order and counts a repeated uri once: a, b, a gives
        // a, b.
        LinkedHashSet<String> files = new LinkedHashSet<>();
        ClipData clip = data.getClipData();
        // Several chosen files arrive in the clip data; a single choice may come only through
        // getData.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    files.add(uri.toString());
                }
            }
        } else if (data.getData() != null) {
            files.add(data.getData().toString());
        }
        // An empty pick sends nothing back, so the receiver gets no result, just as after a
        // cancel.
        if (!files.isEmpty()) {
            sendResultData(Activity.RESULT_OK, new Intent().putExtra("EXT_FILE_SET", files));
        }
    }
}
