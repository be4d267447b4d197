/*
 * The analytics manager is wrapped as the command's parameter, so its once-a-day check runs on the
 * executor the command framework selects. Once the check returns, the command reports OK, whether
 * or not anything was logged.
 */
package ru.pelraro.logic.analytics;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Runs the notification analytics off the main thread.
 */
public class NotificationAnalyticsCommand extends Command<NotificationAnalyticsManager, CommandStatus<?>> {

    public NotificationAnalyticsCommand(NotificationAnalyticsManager manager) {
        super(manager);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        getParams().sendIfNeeded();
        return new CommandStatus.OK<>();
    }
}
