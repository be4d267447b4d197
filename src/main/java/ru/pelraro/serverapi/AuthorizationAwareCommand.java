package ru.pelraro.serverapi;

import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * A command whose status tells whether the server accepted the account's authorization.
 */
public interface AuthorizationAwareCommand {

    CommandStatus<?> getCommandStatus();
}
