package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.my.mail.R;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.util.reporter.AppReporter;

import java.util.List;

/**
 * The progress of creating a mail filter of an account. A created filter returns RESULT_OK; an
 * error is reported with the server's message and returns RESULT_CANCELED.
 */
public class CreateFilterProgress extends BaseCommandCompleteDialog {

    private static final String ARG_PARAMS = "filter_params";
    private static final String ARG_ACCOUNT = "account";

    public static CreateFilterProgress newInstance(FilterParameters params, String account) {
        Bundle args = buildArguments(0, R.string.add_filter);
        args.putSerializable(ARG_PARAMS, params);
        args.putString(ARG_ACCOUNT, account);
        CreateFilterProgress dialog = new CreateFilterProgress();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void executeOperation() {
        getAccessProcessor().process(new CreateFilterEvent(this));
    }

    private void onDone(int resultCode, String message) {
        if (message != null) {
            AppReporter.from(getContext()).builder().withMessageText(message).show();
        }
        sendResult(resultCode);
        dismissAllowingStateLoss();
    }

    private static class CreateFilterEvent extends FragmentAccessEvent<CreateFilterProgress, DataManager.CreateFilterListener> {

        private static final long serialVersionUID = 8062306619236140279L;

        CreateFilterEvent(CreateFilterProgress dialog) {
            super(dialog);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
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
                    owner.onDone(Activity.RESULT_OK, null);
                }

                @Override
                public void onFolderError(String message) {
                    owner.onDone(Activity.RESULT_CANCELED, message);
                }

                @Override
                public void onServerError(String message) {
                    owner.onDone(Activity.RESULT_CANCELED, message);
                }

                @Override
                public void onError(String message) {
                    owner.onDone(Activity.RESULT_CANCELED, message);
                }
            };
        }
    }
}
