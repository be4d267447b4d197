/*
 * Turns a finished database command into a call on the caller's GetFilterListener: a successful
 * command group whose inner commands are GetFilterCommand hands the loaded Filter to
 * onFilterLoaded, and every other outcome calls onError.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.DatabaseCommandGroup;
import ru.pelraro.data.cmd.database.GetFilterCommand;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

class GetFilterCommandCallback implements OnCommandCompleted {

    final DefaultDataManagerImpl owner;
    final DataManager.Callback callback;

    GetFilterCommandCallback(DefaultDataManagerImpl owner, DataManager.Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onCommandCompleted(final Command command) {
        // Success needs all three checks to pass: a plain command, a group of another inner
        // command class, or a non-OK status each go to onError. A successful result is then cast
        // to CommonResponse to read its single item.
        if (command instanceof DatabaseCommandGroup &&
                ((DatabaseCommandGroup) command).getInnerCommandClass().equals(GetFilterCommand.class) &&
                DatabaseCommandBase.statusOK(command.getResult())) {
            final Filter filter = (Filter) ((AsyncDbHandler.CommonResponse) command.getResult()).getItem();
            callback.handle((DataManager.Call<DataManager.GetFilterListener>)
                    listener -> listener.onFilterLoaded(filter));
        } else {
            callback.handle((DataManager.Call<DataManager.GetFilterListener>) listener -> listener.onError());
        }
    }

}
