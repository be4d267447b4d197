/*
 * Base dialog fragment that delivers a result either to a target fragment through onActivityResult
 * or, when there is no target, to a host activity that implements DialogResultReceiver and has a
 * request code other than UNKNOWN. It records lifecycle events in order in savedStates, resets
 * them on every attach, and adds a copy of the list to results sent to a target. The request code
 * is saved under "request_code" and read back in onCreate, where the activity receiver is picked
 * up again. When the "cancel_after_change_config" argument is set, the dialog dismisses itself
 * during a configuration change, and onDismissed is skipped in that case.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ResultReceiverDialog", logLevel = Level.D)
public class ResultReceiverDialog extends DialogFragment {

    private static final Log log = Log.getLog(ResultReceiverDialog.class);

    /**
     * Set in onPause from the activity's isChangingConfigurations and cleared in onResume.
     * onDismiss reads it to decide whether to call onDismissed.
     */
    private boolean isChangingConfig;
    private RequestCode requestCode = RequestCode.UNKNOWN;
    private DialogResultReceiver resultReceiver;
    /**
     * A LinkedHashSet keeps the insertion order and ignores repeats, so each state name appears at
     * most once between attaches.
     */
    private final Set<String> savedStates = new LinkedHashSet<>();

    /**
     * True only for exactly ATTACH followed by SAVE_STATE. For example, attach then save gives
     * true, but attach, save, detach has size 3 and gives false.
     */
    private boolean hasAttachAndSaveStates() {
        List<String> states = new ArrayList<>(savedStates);
        return savedStates.size() == 2
                && states.get(0).equals(State.ATTACH.toString())
                && states.get(1).equals(State.SAVE_STATE.toString());
    }

    private boolean shouldCancelAfterConfigChange() {
        Bundle bundle = getArguments();
        // Missing arguments count as not set.
        return bundle != null && bundle.getBoolean("cancel_after_change_config", false);
    }

    protected void markCancelAfterConfigChange(Bundle args) {
        args.putBoolean("cancel_after_change_config", true);
    }

    protected DialogResultReceiver getResultReceiver() {
        return resultReceiver;
    }

    public RequestCode getRequestCode() {
        return requestCode;
    }



    protected void onCancelAfterConfigChange() {
    }

    protected void sendCancelResult() {
        // The cancel result is sent only when the fragment is shown as a dialog.
        if (getShowsDialog()) {
            sendResult(Activity.RESULT_CANCELED);
        }
    }

    protected void sendOkResult() {
        sendResult(Activity.RESULT_OK);
    }

    protected void onDismissed() {
    }

    protected void sendResult(int resultCode) {
        sendResultData(resultCode, new Intent());
    }

    protected void sendResultData(int resultCode, @NotNull Intent data) {
        // Without a target, the result goes to the activity receiver. Nothing is sent if onAttach
        // did not accept one or onDetach has cleared it.
        if (getTargetFragment() == null) {
            DialogResultReceiver receiver = resultReceiver;
            if (receiver != null) {
                receiver.onDialogResult(requestCode, resultCode, data);
            }
        } else if (getTargetFragment().isAdded() || hasAttachAndSaveStates()) {
            // A detached target still gets the result if this dialog was only attached and then saved
            log.d("sendResult" + this);
            // The target gets a copy of the recorded lifecycle states in the result data.
            data.putExtra("state_meta_data_key", new ArrayList<>(savedStates));
            // Uses the fragment's target request code, set through setTargetFragmentWithCode, not
            // the requestCode field.
            getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, data);
        }
    }

    public void setRequestCode(RequestCode requestCode) {
        this.requestCode = requestCode;
    }

    public void setTargetFragmentWithCode(Fragment fragment, RequestCode requestCode) {
        // Sets only the target and its int code; the requestCode field is left unchanged.
        setTargetFragment(fragment, requestCode.id());
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // A receiver activity is taken only when no target fragment is set. Otherwise the activity
        // is ignored even if it implements the interface.
        if (getTargetFragment() == null) {
            if (context instanceof DialogResultReceiver && requestCode != RequestCode.UNKNOWN) {
                this.resultReceiver = (DialogResultReceiver) context;
            } else {
                log.w("You must call setTargetFragment(android.support.v4.app.Fragment fragment, RequestCode requestCode) or implement ResultReceiverDialog.DialogResultReceiver and call setRequestCode(RequestCode requestCode)", new Throwable());
            }
        }
        // Each attach starts a new history, so states from a previous attachment do not affect
        // hasAttachAndSaveStates.
        savedStates.clear();
        savedStates.add(State.ATTACH.toString());
        log.d("onAttach" + this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing key gives 0, which RequestCode.from converts.
            requestCode = RequestCode.from(savedInstanceState.getInt("request_code", 0));
            Activity activity = getActivity();
            if (getTargetFragment() == null && activity instanceof DialogResultReceiver
                    && requestCode != RequestCode.UNKNOWN) {
                this.resultReceiver = (DialogResultReceiver) activity;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so results sent after detach are not delivered to it.
        resultReceiver = null;
        savedStates.add(State.DETACH.toString());
        log.d("onDetach" + this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!isChangingConfig) {
            // Skipped while the configuration is changing, so subclasses see onDismissed only for
            // a real dismissal.
            onDismissed();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        Activity activity = getActivity();
        // Set before dismissAllowingStateLoss, so the onDismiss that follows sees the
        // configuration change and skips onDismissed.
        isChangingConfig = activity != null && activity.isChangingConfigurations();
        if (isChangingConfig && shouldCancelAfterConfigChange()) {
            onCancelAfterConfigChange();
            dismissAllowingStateLoss();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isChangingConfig = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the id so onCreate can rebuild the RequestCode after recreation.
        outState.putInt("request_code", requestCode.id());
        savedStates.add(State.SAVE_STATE.toString());
        log.d("onSaveInstanceState" + this);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        log.d("onViewStateRestored" + this);
    }

    private enum State {
        SAVE_STATE,
        RESTORE_STATE,
        ATTACH,
        DETACH
    }

    /**
     * Host activities implement this to receive results when the dialog has no target fragment.
     */
    public interface DialogResultReceiver {
        void onDialogResult(RequestCode requestCode, int resultCode, Intent data);
    }
}
