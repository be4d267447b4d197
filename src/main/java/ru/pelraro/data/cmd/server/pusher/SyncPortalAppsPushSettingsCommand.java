package ru.pelraro.data.cmd.server.pusher;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.push.component.PushComponent;
import ru.pelraro.utils.Locator;

/**
 * Registers the device for the portal apps' pushes through the pusher transport, when its push
 * token has not been registered yet.
 */
public class SyncPortalAppsPushSettingsCommand extends Command<Void, CommandStatus<?>> {

    private final Context context;

    public SyncPortalAppsPushSettingsCommand(Context context) {
        super(null);
        this.context = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        Locator.from(context).locate(PushComponent.class).getPusherTransport().syncPortalAppsIfNeeded();
        return new CommandStatus.OK<>();
    }
}
