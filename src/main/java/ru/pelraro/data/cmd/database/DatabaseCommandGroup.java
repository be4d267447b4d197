package ru.pelraro.data.cmd.database;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;

/**
 * A group around one database command: callers get the group back in their completion callback,
 * with the inner command's result and class.
 */
public class DatabaseCommandGroup extends CommandGroup {

    private final Class<?> mInnerCommandClass;

    private DatabaseCommandGroup(Command<?, ?> command) {
        mInnerCommandClass = command.getClass();
        addCommand(command);
    }

    public static DatabaseCommandGroup of(Command<?, ?> command) {
        return new DatabaseCommandGroup(command);
    }

    public static DatabaseCommandGroup wrap(Command<?, ?> command) {
        return new DatabaseCommandGroup(command);
    }

    public static DatabaseCommandGroup create(Command<?, ?> command) {
        return new DatabaseCommandGroup(command);
    }

    public Class<?> getInnerCommandClass() {
        return mInnerCommandClass;
    }

    public Class<?> getCommandClass() {
        return mInnerCommandClass;
    }
}
