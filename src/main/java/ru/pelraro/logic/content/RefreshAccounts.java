package ru.pelraro.logic.content;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * The last step of the data manager's start: checks the cached accounts against the account
 * manager and gives those still signed in. The start is complete once it has run.
 */
public class RefreshAccounts extends Command<List<MailboxProfile>, List<MailboxProfile>>
        implements CommonDataManager.DataManagerInitializationCommand {

    private final Context context;
    private volatile boolean completed;

    public RefreshAccounts(Context context, Collection<MailboxProfile> profiles) {
        super(new ArrayList<>(profiles));
        this.context = context.getApplicationContext();
    }

    @Override
    protected List<MailboxProfile> onExecute(ExecutorSelector selector) {
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
        List<MailboxProfile> signedIn = new ArrayList<>();
        for (MailboxProfile profile : getParams()) {
            if (profile.isValid(accountManager)) {
                signedIn.add(profile);
            }
        }
        completed = true;
        return signedIn;
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }
}
