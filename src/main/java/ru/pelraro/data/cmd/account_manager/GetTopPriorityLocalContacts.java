/*
 * Builds a priority-ordered contact list for an account on the DATABASE executor. It takes the
 * senders of the account's stored letters first, grouped by the full From value and ordered by
 * letter count and then latest date. It then takes the account's address book entries, newest id
 * first. Both sources go through add, which lowercases emails and keeps the first occurrence, and
 * a LinkedHashMap keeps that order until the list is cut to maxCount.
 */
package ru.pelraro.data.cmd.account_manager;

import android.content.Context;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.AddressBookEntry;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The contacts of an account to offer first, at most the given count: the senders of its stored
 * letters, the one with most letters (then the latest letter) first, then the address book's
 * entries added last. An error gives an empty list.
 */
@LogConfig(logTag = "GetTopPriorityLocalContacts", logLevel = Level.D)
public class GetTopPriorityLocalContacts extends Command<GetTopPriorityLocalContacts.Params, List<Contact>> {

    private static final Log LOG = Log.getLog(GetTopPriorityLocalContacts.class);
    private static final String AUTHORITY = "com.my.mailbox.content";

    private final Context context;

    public GetTopPriorityLocalContacts(Context context, Params params) {
        super(params);
        this.context = context.getApplicationContext();
    }

    @Override
    protected List<Contact> onExecute(ExecutorSelector selector) {
        Map<String, Contact> contacts = new LinkedHashMap<>();
        try {
            Dao<MailMessage, String> messages = OrmContentProvider.getDataBaseHelper(context, AUTHORITY)
                    .getDao(MailMessage.class);
            // Grouping is by the whole From string, so the same address written with two display
            // names forms two groups whose letters are not summed.
            for (String[] row : messages.queryRaw("SELECT from_full FROM " + MailMessage.TABLE_NAME
                    + " WHERE account = ? AND from_full IS NOT NULL GROUP BY from_full"
                    + " ORDER BY COUNT(*) DESC, MAX(date) DESC", getParams().getLogin())) {
                // One From value may hold several addresses; each becomes a contact at that
                // group's position.
                for (Rfc822Token sender : Rfc822Tokenizer.tokenize(row[0])) {
                    add(contacts, sender.getAddress(), sender.getName());
                }
            }
            Dao<AddressBookEntry, Integer> dao = OrmContentProvider.getDataBaseHelper(context, AUTHORITY)
                    .getDao(AddressBookEntry.class);
            // Only maxCount entries are read, since entries come after the senders and are kept
            // only if room is left. For example, maxCount 3 with two distinct senders and five new
            // entries gives both senders and the newest entry.
            for (AddressBookEntry entry : dao.queryBuilder().orderBy("_id", false)
                    .limit((long) getParams().getMaxCount())
                    .where().eq(AddressBookEntry.COL_ACCOUNT, getParams().getLogin()).query()) {
                add(contacts, entry.getEmail(), entry.getDisplayName());
            }
        } catch (SQLException e) {
            // An SQL failure keeps what was gathered before it, so a failed address book read
            // still returns the senders.
            LOG.e("Unable to load the contacts of " + getParams().getLogin(), e);
        }
        List<Contact> result = new ArrayList<>(contacts.values());
        // The sender query has no limit, so the cut happens here; copying the subList detaches the
        // result from the larger list.
        return new ArrayList<>(result.subList(0, Math.min(result.size(), getParams().getMaxCount())));
    }

    private static void add(Map<String, Contact> contacts, String email, String name) {
        // Empty or null emails are dropped, and the lowercase key check means a later source never
        // replaces the name given by an earlier one for the same address.
        if (email == null || email.isEmpty() || contacts.containsKey(email.toLowerCase(Locale.ROOT))) {
            return;
        }
        Contact contact = new Contact();
        contact.setEmail(email.toLowerCase(Locale.ROOT));
        contact.setDisplayName(name);
        contacts.put(contact.getEmail(), contact);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }

    public static class Params {
        private final int maxCount;
        private final String login;

        public Params(int maxCount, String login) {
            this.maxCount = maxCount;
            this.login = login;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public String getLogin() {
            return login;
        }
    }
}
