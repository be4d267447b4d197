package ru.pelraro.ui.fragments.mailbox.newmail.presenter;

import androidx.annotation.Nullable;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Receives the answers of the data manager to the new letter screen's requests and hands them to
 * the screen's listener, noting the request they answer.
 */
@LogConfig(logLevel = Level.D, logTag = "NewMailInteractorImpl")
public class NewMailInteractorImpl {

    private static final Log LOG = Log.getLog(NewMailInteractorImpl.class);

    private final Object listener;
    @Nullable
    private RequestCode lastRequestCode;

    public NewMailInteractorImpl(Object listener) {
        this.listener = listener;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void onCallHandled(NewMailInteractorImpl interactor, DataManager.Call call) {
        call.call(interactor.listener);
    }

    static void onCallHandledWithRequestCode(NewMailInteractorImpl interactor, RequestCode requestCode, DataManager.Call call) {
        interactor.lastRequestCode = requestCode;
        LOG.d("Answer to " + requestCode);
        onCallHandled(interactor, call);
    }

    @Nullable
    public RequestCode getLastRequestCode() {
        return lastRequestCode;
    }
}
