/*
 * Forwards a finished DataManager call to NewMailInteractorImpl.onCallHandledWithRequestCode,
 * along with the request code fixed at construction. Each instance is bound to one interactor and
 * one code, so a different code needs a new callback.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.presenter;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.RequestCode;

public final class NewMailRequestCodeCallback implements DataManager.Callback {
    public final NewMailInteractorImpl interactor;
    public final RequestCode requestCode;

    public NewMailRequestCodeCallback(NewMailInteractorImpl interactor, RequestCode requestCode) {
        this.interactor = interactor;
        this.requestCode = requestCode;
    }

    @Override
    public final void handle(DataManager.Call call) {
        NewMailInteractorImpl.onCallHandledWithRequestCode(this.interactor, this.requestCode, call);
    }
}
