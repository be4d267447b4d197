package ru.pelraro.data.cmd.database;

import androidx.annotation.NonNull;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

/**
 * Runs one command on the "SERIAL" executor, so that commands wrapped this way run one after
 * another; the wrapper's result is the command's result.
 */
public class SerialCommand extends CommandGroup {

    protected SerialCommand(Command<?, ?> command) {
        addCommand(command);
    }

    public static SerialCommand of(Command<?, ?> command) {
        return new SerialCommand(command);
    }

    public static SerialCommand wrap(Command<?, ?> command) {
        return new SerialCommand(command);
    }

    public static SerialCommand create(Command<?, ?> command) {
        return new SerialCommand(command);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("SERIAL");
    }

    /**
     * Splits the result of a finished command into onComplete with its data (the item of a
     * database result, the data of an OK status) or onFail with an error code.
     */
    public abstract static class OnCommandDataResult<T> implements OnCommandCompleted {

        public static final int ERROR_UNKNOWN = -1;

        protected abstract void onComplete(T data);

        protected abstract void onFail(int errorCode);

        @SuppressWarnings("unchecked")
        @Override
        public void onCommandCompleted(Command command) {
            Object result = command.getResult();
            if (result instanceof AsyncDbHandler.CommonResponse
                    && !((AsyncDbHandler.CommonResponse<?, ?>) result).hasError()) {
                onComplete((T) ((AsyncDbHandler.CommonResponse<?, ?>) result).getItem());
            } else if (result instanceof CommandStatus.OK) {
                onComplete((T) ((CommandStatus.OK<?>) result).getData());
            } else {
                onFail(ERROR_UNKNOWN);
            }
        }
    }
}
