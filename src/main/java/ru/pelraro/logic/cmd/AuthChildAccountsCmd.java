package ru.pelraro.logic.cmd;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Signs in the child accounts of every account on the device (parental control): the child
 * accounts of each are looked up and authorized; the result is OK with the account bundles of all
 * the children signed in.
 */
public class AuthChildAccountsCmd extends CommandGroup {

    private final ArrayList<Bundle> bundles = new ArrayList<>();

    public AuthChildAccountsCmd(Context context) {
        for (MailboxProfile profile : CommonDataManager.getInstance(context).getMailboxProfiles()) {
            addCommand(new GetChildAccountsCmd(context, new BaseMailboxContext(profile)));
        }
        setResult(new CommandStatus.OK<>(bundles));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R result = super.onExecuteCommand(command, selector);
        if (command instanceof GetChildAccountsCmd && result instanceof CommandStatus.OK
                && ((CommandStatus.OK<?>) result).getData() instanceof List) {
            bundles.addAll((List<Bundle>) ((CommandStatus.OK<?>) result).getData());
        }
        return result;
    }
}
