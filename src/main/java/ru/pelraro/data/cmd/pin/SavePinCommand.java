/*
 * Wraps AccountManagerPinStorage.savePin as a command: the PinCode given to the constructor
 * becomes the command's params, and the storage's boolean answer is turned into a status.
 */
package ru.pelraro.data.cmd.pin;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.PinCode;

/**
 * Keeps a new PIN in the account manager. OK when it was saved.
 */
public class SavePinCommand extends Command<PinCode, CommandStatus<?>> {

    private final Context context;
    private final AccountManagerPinStorage pinStorage;

    public SavePinCommand(Context context, AccountManagerPinStorage pinStorage, PinCode pin) {
        super(pin);
        this.context = context;
        this.pinStorage = pinStorage;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        // A true from savePin gives OK and a false gives ERROR; neither status carries a value.
        return pinStorage.savePin(getParams()) ? new CommandStatus.OK<>() : new CommandStatus.ERROR<>();
    }
}
