/*
 * Asks the address book store which of some emails are saved for an account, with the lookup done
 * by GetEmailsInAddressbookBase. Params hold the account login and the emails, and the overrides
 * hand them to the base. create builds those Params from a mailbox context's login.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.cmd.database.GetEmailsInAddressbookBase;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;

/**
 * Tells which of some emails are in the address book of the account of a mailbox context.
 */
public class GetEmailsInAddressbookCmd extends GetEmailsInAddressbookBase<GetEmailsInAddressbookCmd.Params> {

    public GetEmailsInAddressbookCmd(Context context, Params params) {
        super(context, params);
    }

    public static GetEmailsInAddressbookCmd create(Context context, MailboxContext mailboxContext, String... emails) {
        // Arrays.asList wraps the varargs array without copying, so the list is fixed-size. A call
        // with no emails gives an empty list.
        return new GetEmailsInAddressbookCmd(context, new Params(MailboxContextUtil.getLogin(mailboxContext), Arrays.asList(emails)));
    }

    @Override
    protected String getAccount() {
        return getParams().getAccount();
    }

    @Override
    protected Collection<String> getEmails() {
        return getParams().getEmails();
    }

    public static class Params {
        private final String account;
        private final List<String> emails;

        public Params(String account, List<String> emails) {
            this.account = account;
            this.emails = emails;
        }

        public String getAccount() {
            return account;
        }

        public List<String> getEmails() {
            return emails;
        }
    }
}
