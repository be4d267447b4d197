/*
 * Reports a finished database command to the caller's GetFiltersListener: an OK status passes the
 * response's list to onFiltersLoaded, and any other status calls onError.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

class GetFiltersCommandCallback implements OnCommandCompleted {

    final DefaultDataManagerImpl owner;
    final DataManager.Callback callback;

    GetFiltersCommandCallback(DefaultDataManagerImpl owner, DataManager.Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onCommandCompleted(final Command command) {
        // Only the status decides here; the command's type is not checked, and a successful result
        // is cast to CommonResponse to read its list.
        if (DatabaseCommandBase.statusOK(command.getResult())) {
            final List filters = ((AsyncDbHandler.CommonResponse) command.getResult()).getList();
            callback.handle((DataManager.Call<DataManager.GetFiltersListener>)
                    listener -> listener.onFiltersLoaded(filters));
        } else {
            callback.handle((DataManager.Call<DataManager.GetFiltersListener>) listener -> listener.onError());
        }
    }
}
