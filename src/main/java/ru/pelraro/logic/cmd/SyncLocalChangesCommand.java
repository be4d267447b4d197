package ru.pelraro.logic.cmd;

import ru.pelraro.mailbox.cmd.CommandGroup;

/**
 * Sends the changes made locally to a mailbox (the queued sync actions) to the server, one after
 * another. SyncCommandBuilder fills it with a command for each kind of change.
 */
public class SyncLocalChangesCommand extends CommandGroup {
}
