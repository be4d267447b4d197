package ru.pelraro.util.push;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.component.PushComponent;
import ru.pelraro.utils.Locator;

/**
 * Checks that the device holds a push token: with one, the token listeners are told it again (so
 * the registrations that use it are renewed) and the status is OK; without one it is ERROR.
 */
@LogConfig(logLevel = Level.D, logTag = "PushTokenCheckCommand")
public class PushTokenCheckCommand extends Command<Void, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(PushTokenCheckCommand.class);

    private final Context context;

    public PushTokenCheckCommand(Context context) {
        super(null);
        this.context = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        PushMessagesTransport transport = Locator.from(context).locate(PushComponent.class).getPushMessagesTransport();
        if (transport.getToken() == null) {
            LOG.w("No push token");
            return new CommandStatus.ERROR<>();
        }
        transport.launchPushUpdater();
        return new CommandStatus.OK<>();
    }
}
