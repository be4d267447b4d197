package ru.pelraro.util;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.mailbox.cmd.Command;

/**
 * The name of the class of a command's result (the status it ended with), "null" without a
 * result.
 */
public class CommandResultLogEvaluator implements LogEvaluator<Command<?, ?>> {

    @Override
    public String evaluate(Command<?, ?> command) {
        Object result = command == null ? null : command.getResult();
        return result == null ? "null" : result.getClass().getSimpleName();
    }

    @Override
    public boolean abort() {
        return false;
    }
}
