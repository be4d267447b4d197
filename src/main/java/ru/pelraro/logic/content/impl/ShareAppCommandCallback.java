/*
 * Maps the network status of a finished share-app command onto the caller's ShareAppListener: an
 * OK status calls onSuccess, and any other status calls onError through a ShareAppErrorCall.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.network.NetworkCommand;

class ShareAppCommandCallback implements OnCommandCompleted {

    final DefaultDataManagerImpl owner;
    final DataManager.Callback callback;

    ShareAppCommandCallback(DefaultDataManagerImpl owner, DataManager.Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onCommandCompleted(Command command) {
        if (NetworkCommand.statusOK(command.getResult())) {
            callback.handle((DataManager.Call<DataManager.ShareAppListener>) listener -> listener.onSuccess());
        } else {
           callback.handle(new ShareAppErrorCall(this));
        }
    }
}
