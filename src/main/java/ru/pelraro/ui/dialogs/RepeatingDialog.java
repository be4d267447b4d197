/*
 * Shows a confirmation dialog with an optional "show again" checkbox. Its arguments come from
 * BundleBuilder: a title id, a message string id and a serialized EditorFactory. OK sends
 * RESULT_OK with the same EditorFactory in the result intent, calls the onAfterOk hook and then
 * stores the checkbox choice in default shared preferences. Cancel sends the cancel result and
 * dismisses. Subclasses can hide the checkbox through shouldShowCheckBox and add work through
 * onAfterOk.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.uikit.dialog.AlertDialog;

public abstract class RepeatingDialog extends MailboxContextOperationDialog {
    /**
     * Null until onCreateDialog inflates the layout, so isShowAgainChecked must not be called
     * before the dialog is created.
     */
    private CheckBox showAgainCheckBox;


    protected static BundleBuilder createBundleBuilder() {
        return new BundleBuilder();
    }

    protected EditorFactory getEditorFactory() {
        return (EditorFactory) getArguments().getSerializable("editor_factory");
    }

    protected EntityAction.Entity getEntity() {
        return getEditorFactory().getEntity();
    }

    protected String getMessage() {
        // The message is stored as a string resource id and resolved here, while the title is
        // returned as an id for setTitle.
        return getString(getArguments().getInt("message"));
    }

    protected int getTitle() {
        return getArguments().getInt("title");
    }

    public boolean isShowAgainChecked() {
        return showAgainCheckBox.isChecked();
    }

    public boolean shouldShowCheckBox() {
        return true;
    }

    protected void onCancelClicked() {
        sendCancelResult();
        dismissAllowingStateLoss();
    }

    protected void onOkClicked() {
        sendResultData(Activity.RESULT_OK, new Intent()
                .putExtra("editor_factory", getArguments().getSerializable("editor_factory")));
        onAfterOk();
        // The preference is written last, after the result has been sent and the subclass hook has
        // run.
        saveShowAgainPreference();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View customView = LayoutInflater.from(dialogBuilder.getContext())
                .inflate(R.layout.repeat_dialog_layout, null);
        // The checkbox is looked up even when the custom view is not attached, so
        // isShowAgainChecked still has a view to read.
        this.showAgainCheckBox = (CheckBox) customView.findViewById(R.id.show_dialog_again);
        if(shouldShowCheckBox()) {
            dialogBuilder.setView(customView);
        }
        return dialogBuilder
                .setTitle(getTitle())
                .setMessage(getMessage())
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onOkClicked();
                        // OK dismisses here after onOkClicked, while cancel dismisses inside
                        // onCancelClicked.
                        dismissAllowingStateLoss();
                    }
                }).setNegativeButton(com.vk.qr.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCancelClicked();
                    }
                }).withDefaults()
                .create()
                .getDialog();
    }

    protected void onAfterOk() {
    }

    protected void saveShowAgainPreference() {
        FragmentActivity activity = getActivity();
        // Saves only when shown as a dialog with the checkbox visible.
        if (getShowsDialog() && shouldShowCheckBox()) {
            // The key comes from the "pref_key" argument, which BundleBuilder does not set.
            String key = getArguments().getString("pref_key");
            PreferenceManager.getDefaultSharedPreferences(activity)
                    .edit().putBoolean(key, !isShowAgainChecked()).apply();
        }
    }

    /**
     * Collects arguments into a single Bundle and returns that same instance from build. The
     * "folder_id" it can write is not read in this class.
     */
    public static class BundleBuilder {
        private final Bundle bundle = new Bundle();

        protected BundleBuilder() {
        }

        public Bundle build() {
            return bundle;
        }

        public BundleBuilder setEditorFactory(@NonNull EditorFactory editorFactory) {
            bundle.putSerializable("editor_factory", editorFactory);
            return this;
        }

        public BundleBuilder setFolderId(long folderId) {
            bundle.putLong("folder_id", folderId);
            return this;
        }

        public BundleBuilder setMessage(@StringRes int message) {
            bundle.putInt("message", message);
            return this;
        }

        public BundleBuilder setTitle(@StringRes int title) {
            bundle.putInt("title", title);
            return this;
        }
    }
}
