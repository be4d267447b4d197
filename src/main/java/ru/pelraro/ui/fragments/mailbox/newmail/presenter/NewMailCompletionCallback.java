/*
 * Adapts a DataManager callback to the new-mail interactor: handle passes the finished call,
 * together with the interactor given at construction, to NewMailInteractorImpl.onCallHandled.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.presenter;

import ru.pelraro.logic.content.DataManager;

public final class NewMailCompletionCallback implements DataManager.Callback {
    public final NewMailInteractorImpl interactor;

    public NewMailCompletionCallback(NewMailInteractorImpl interactor) {
        this.interactor = interactor;
    }

    @Override
    public final void handle(DataManager.Call call) {
        NewMailInteractorImpl.onCallHandled(this.interactor, call);
    }
}
