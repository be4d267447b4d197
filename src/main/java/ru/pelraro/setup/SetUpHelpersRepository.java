/*
 * Builds the HelpersRepository service from the located RequestArbiter and from local and server
 * helper storage, then attaches listeners for two helper types before handing it out. The thread
 * helper listener saves the new enabled state through a command run on the arbiter and tells
 * CommonDataManager that threads changed for that login. The to-myself metathread listener writes
 * its preference directly and sends no notification.
 */
package ru.pelraro.setup;

import android.content.Context;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.fs.SaveThreadsStateInPrefCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.helpers.Helper;
import ru.pelraro.logic.helpers.HelperType;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.helpers.HelpersRepositoryImpl;
import ru.pelraro.logic.helpers.LocalHelpersStorageImpl;
import ru.pelraro.logic.helpers.ServerHelpersStorage;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.utils.Locator;

public class SetUpHelpersRepository extends SetUpService<HelpersRepository> {

    SetUpHelpersRepository() {
        super(HelpersRepository.class);
    }

    // Keeps the locally stored thread preferences in sync with the helpers received for an account
    private void registerUpdateListeners(final Context context, final RequestArbiter requestArbiter, final HelpersRepository helpersRepository) {
        helpersRepository.registerHelperUpdateListener(HelperType.THREAD_HELPER.getIndex(), new HelpersRepository.HelperUpdateListener() {
            @Override
            public void onHelperUpdated(MailboxContext mailboxAccess, Helper helper) {
                String login = mailboxAccess.getProfile().getLogin();
                // Compares the stored preference for this login with the helper, so an update that
                // matches what is saved causes neither a save nor a threads-changed notification.
                if (ThreadPreferenceActivity.isThreadsEnabled(context, login) != helper.isEnabled()) {
                    applyHelper(mailboxAccess, helper);
                    CommonDataManager.from(context).onThreadsStateChanged(login);
                }
            }

            @Override
            public void applyHelper(MailboxContext mailboxAccess, Helper helper) {
                // Also used by onHelperUpdated. The command carries the mailbox context and the
                // helper's enabled flag, and it runs through the same RequestArbiter the
                // repository was built with.
                new SaveThreadsStateInPrefCommand(context,
                        new SaveThreadsStateInPrefCommand.Params(mailboxAccess, helper.isEnabled())).execute(requestArbiter);
            }
        });
        helpersRepository.registerHelperUpdateListener(HelperType.TO_MYSELF_METATHREAD_HELPER.getIndex(), new HelpersRepository.HelperUpdateListener() {
            @Override
            public void onHelperUpdated(MailboxContext mailboxAccess, Helper helper) {
                String login = mailboxAccess.getProfile().getLogin();
                if (ThreadPreferenceActivity.isToMyselfMetaThreadEnabled(context, login) != helper.isEnabled()) {
                    ThreadPreferenceActivity.setToMyselfMetaThreadEnabled(context, login, helper.isEnabled());
                }
            }

            @Override
            public void applyHelper(MailboxContext mailboxAccess, Helper helper) {
            }
        });
    }

    @Override
    public HelpersRepository createService(MailApplication application) {
        RequestArbiter requestArbiter = Locator.locate(application, RequestArbiter.class);
        HelpersRepository helpersRepository = new HelpersRepositoryImpl(
                requestArbiter,
                new LocalHelpersStorageImpl(application),
                new ServerHelpersStorage(application));
        // Listeners are attached before the repository is returned, so any caller that obtains it
        // already has both in place.
        registerUpdateListeners(application, requestArbiter, helpersRepository);
        return helpersRepository;
    }
}
