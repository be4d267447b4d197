/*
 * Saves one mail filter for an account behind a non-cancelable progress dialog: with a filter id
 * in the arguments it updates that filter, otherwise it creates a new one. The base onCreate calls
 * executeOperation only on first creation, which hands an access event to the access processor.
 * The event reads the account, parameters and id from its owner's arguments and calls the data
 * manager. Every listener callback goes through onDone, which may show a message, sends the result
 * code and dismisses.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.my.mail.R;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.util.reporter.AppReporter;

import java.util.List;

/**
 * The progress of creating a mail filter of an account, or of changing one when a filter id is
 * given. A saved filter returns RESULT_OK; an error is told by the text of its status (the folder
 * is gone, the server refused the filter, or the filter was not saved) and returns RESULT_CANCELED.
 */
public class CreateFilterProgress extends BaseCommandCompleteDialog {

    /**
     * The parameters are stored with putSerializable, so FilterParameters must stay Serializable
     * for the arguments to survive recreation.
     */
    private static final String ARG_PARAMS = "filter_params";
    private static final String ARG_ACCOUNT = "account";
    private static final String ARG_FILTER_ID = "filter_id";

    public static CreateFilterProgress newInstance(FilterParameters params, String account) {
        // A title id of 0 makes the base dialog show no title, and the message is the add_filter
        // string.
        Bundle args = buildArguments(0, R.string.add_filter);
        args.putSerializable(ARG_PARAMS, params);
        args.putString(ARG_ACCOUNT, account);
        CreateFilterProgress dialog = new CreateFilterProgress();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Changes the filter of the id to the parameters.
     */
    public static CreateFilterProgress newInstance(FilterParameters params, String account, String filterId) {
        // Builds the create arguments first and then adds the id. The presence of the id alone
        // switches executeOperation to the update path.
        CreateFilterProgress dialog = newInstance(params, account);
        dialog.requireArguments().putString(ARG_FILTER_ID, filterId);
        return dialog;
    }

    @Override
    protected void executeOperation() {
        // Any non-null id selects updateFilter, and a missing one selects createFilter.
        if (requireArguments().getString(ARG_FILTER_ID) != null) {
            getAccessProcessor().process(new UpdateFilterEvent(this));
        } else {
            getAccessProcessor().process(new CreateFilterEvent(this));
        }
    }

    /**
     * A message of 0 means success with nothing to show. Any other value is shown through the app
     * reporter before the result is sent. dismissAllowingStateLoss still closes the dialog when
     * the callback arrives after the host has saved its state.
     */
    private void onDone(int resultCode, @StringRes int message) {
        if (message != 0) {
            AppReporter.from(getContext()).builder().withMessage(message).show();
        }
        sendResult(resultCode);
        dismissAllowingStateLoss();
    }

    /**
     * The text of an error status: a folder that is gone has its own.
     */
    @StringRes
    private static int errorText(String status) {
        // Compares the status with the simple class name of ERROR_FOLDER_NOT_EXIST. For example,
        // the status "ERROR_FOLDER_NOT_EXIST" gives filter_status_folder_not_exist, while any
        // other status, null included, gives filter_status_error.
        return MailCommandStatus.ERROR_FOLDER_NOT_EXIST.class.getSimpleName().equals(status)
                ? R.string.filter_status_folder_not_exist : R.string.filter_status_error;
    }

    /**
     * Passes itself as the listener to createFilter, and getCallHandler builds the callbacks that
     * act on the owner dialog.
     */
    private static class CreateFilterEvent extends FragmentAccessEvent<CreateFilterProgress, DataManager.CreateFilterListener> {

        private static final long serialVersionUID = 8062306619236140279L;

        CreateFilterEvent(CreateFilterProgress dialog) {
            super(dialog);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // The arguments are read from the owner when access runs rather than copied into the
            // event.
            Bundle args = getOwnerOrThrow().requireArguments();
            getDataManagerOrThrow().createFilter(args.getString(ARG_ACCOUNT), holder,
                    (FilterParameters) args.getSerializable(ARG_PARAMS), this);
        }

        @NonNull
        @Override
        protected DataManager.CreateFilterListener getCallHandler(@NonNull final CreateFilterProgress owner) {
            return new DataManager.CreateFilterListener() {
                @Override
                public void onFilterCreated(List<String> ids) {
                    // The created ids are not used: success only sends RESULT_OK and closes.
                    owner.onDone(Activity.RESULT_OK, 0);
                }

                @Override
                public void onFolderError(String message) {
                    // Folder and server errors each map to a fixed text, and the message that
                    // comes with them is not shown.
                    owner.onDone(Activity.RESULT_CANCELED, R.string.filter_status_folder_not_exist);
                }

                @Override
                public void onServerError(String message) {
                    owner.onDone(Activity.RESULT_CANCELED, R.string.filter_status_refused);
                }

                @Override
                public void onError(String message) {
                    // Any other error passes its message to errorText, which treats it as a status
                    // name.
                    owner.onDone(Activity.RESULT_CANCELED, errorText(message));
                }
            };
        }
    }

    /**
     * Follows the same flow as CreateFilterEvent but calls updateFilter with the filter id. Its
     * listener has just one success path and one error path.
     */
    private static class UpdateFilterEvent extends FragmentAccessEvent<CreateFilterProgress, DataManager.UpdateFilterListener> {

        private static final long serialVersionUID = -3380466187049546870L;

        UpdateFilterEvent(CreateFilterProgress dialog) {
            super(dialog);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            Bundle args = getOwnerOrThrow().requireArguments();
            getDataManagerOrThrow().updateFilter(args.getString(ARG_ACCOUNT), holder,
                    (FilterParameters) args.getSerializable(ARG_PARAMS), args.getString(ARG_FILTER_ID), this);
        }

        @NonNull
        @Override
        protected DataManager.UpdateFilterListener getCallHandler(@NonNull final CreateFilterProgress owner) {
            return new DataManager.UpdateFilterListener() {
                @Override
                public void onFilterUpdated(List<String> ids, String message) {
                    owner.onDone(Activity.RESULT_OK, 0);
                }

                @Override
                public void onFilterUpdateError(List<String> ids, String message) {
                    // Update errors go through errorText, like generic create errors.
                    owner.onDone(Activity.RESULT_CANCELED, errorText(message));
                }
            };
        }
    }
}
