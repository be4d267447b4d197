package ru.pelraro.data.cmd.account_manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.AddressBookEntry;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The contacts of an account's address book to offer first: the ones added last, at most the
 * given count. An error gives an empty list.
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
        List<Contact> contacts = new ArrayList<>();
        try {
            Dao<AddressBookEntry, Integer> dao = OrmContentProvider.getDataBaseHelper(context, AUTHORITY)
                    .getDao(AddressBookEntry.class);
            for (AddressBookEntry entry : dao.queryBuilder().orderBy("_id", false)
                    .limit((long) getParams().getMaxCount())
                    .where().eq(AddressBookEntry.COL_ACCOUNT, getParams().getLogin()).query()) {
                Contact contact = new Contact();
                contact.setId(entry.getGeneratedId());
                contact.setEmail(entry.getEmail());
                contact.setDisplayName(entry.getDisplayName());
                contacts.add(contact);
            }
        } catch (SQLException e) {
            LOG.e("Unable to load the contacts of " + getParams().getLogin(), e);
        }
        return contacts;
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
