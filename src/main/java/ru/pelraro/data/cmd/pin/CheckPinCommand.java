package ru.pelraro.data.cmd.pin;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.PinCode;
import ru.pelraro.pin.check.CheckPinStatus;

/**
 * Checks an entered PIN against the one kept in the account manager; the result tells whether it
 * matched.
 */
public class CheckPinCommand extends Command<PinCode, CheckPinStatus> {

    private final AccountManagerPinStorage pinStorage;

    public CheckPinCommand(AccountManagerPinStorage pinStorage, PinCode pinCode) {
        super(pinCode);
        this.pinStorage = pinStorage;
    }

    @Override
    protected CheckPinStatus onExecute(ExecutorSelector selector) {
        return pinStorage.checkPin(getParams());
    }
}
