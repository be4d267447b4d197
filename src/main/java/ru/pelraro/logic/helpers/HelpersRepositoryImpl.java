/*
 * Applies a helper change for an account. The transaction becomes a helper, and the local storage
 * saves it under the profile login. A local-only change is reported at once, while any other waits
 * for the server storage's answer. Listeners are registered per helper index in a sparse array and
 * get onHelperUpdated only after the change holds. A server error reaches only the caller, and the
 * local save is kept.
 */
package ru.pelraro.logic.helpers;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.utils.Locator;

/**
 * Stores a helper change on the device, then (unless local only) on the server, and tells the
 * listeners of that helper once the change holds.
 */
public class HelpersRepositoryImpl implements HelpersRepository {

    private final RequestArbiter requestArbiter;
    private final LocalHelpersStorageImpl localStorage;
    private final ServerHelpersStorage serverStorage;
    private final SparseArray<List<HelperUpdateListener>> listeners = new SparseArray<>();

    public HelpersRepositoryImpl(RequestArbiter requestArbiter, LocalHelpersStorageImpl localStorage,
                                 ServerHelpersStorage serverStorage) {
        this.requestArbiter = requestArbiter;
        this.localStorage = localStorage;
        this.serverStorage = serverStorage;
    }

    public static HelpersRepository getInstance(Context context) {
        return Locator.locate(context, HelpersRepository.class);
    }

    @Override
    public void registerHelperUpdateListener(int helperIndex, HelperUpdateListener listener) {
        // A list is created the first time an index gets a listener. The same listener registered
        // twice is told twice.
        List<HelperUpdateListener> list = listeners.get(helperIndex);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(helperIndex, list);
        }
        list.add(listener);
    }

    @Override
    public void update(final MailboxContext mailboxContext, HelperUpdateTransaction transaction,
                       final UpdateOperationListener listener) {
        final Helper helper = transaction.toHelper();
        String login = mailboxContext.getProfile().getLogin();
        // Saved on the device before the server is asked, so it stays saved even when the server
        // save fails.
        localStorage.save(login, helper);
        if (transaction.isLocalOnly()) {
            notifyUpdated(mailboxContext, helper);
            listener.onSuccess();
            return;
        }
        serverStorage.save(login, helper, new UpdateOperationListener() {
            @Override
            public void onSuccess() {
                notifyUpdated(mailboxContext, helper);
                listener.onSuccess();
            }

            @Override
            public void onError() {
                // Helper listeners are not told of a failed server save.
                listener.onError();
            }
        });
    }

    private void notifyUpdated(MailboxContext mailboxContext, Helper helper) {
        // Only listeners of this helper's index are told; an index with none is skipped.
        List<HelperUpdateListener> list = listeners.get(helper.getIndex());
        if (list != null) {
            for (HelperUpdateListener helperListener : list) {
                helperListener.onHelperUpdated(mailboxContext, helper);
            }
        }
    }
}
