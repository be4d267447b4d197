/*
 * Looks up one address book entry on the database executor, either by email or by its generated
 * numeric id, and turns it into a Contact holding the id, email and display name. The column in
 * the params picks the query. For the email search the value is lowercased, and for the id search
 * it is parsed as an integer. Database errors and a value that is not a number are logged and give
 * null, the same as no match.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Locale;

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
 * Finds a contact of the address book by its email or by its id; the result is null when there is
 * none.
 */
@LogConfig(logTag = "GetContactInfoCmd", logLevel = Level.D)
public class GetContactInfoCmd extends Command<GetContactInfoCmd.Params, Contact> {

    private static final Log LOG = Log.getLog(GetContactInfoCmd.class);

    public enum QueryColumn {
        EMAIL,
        SERVER_ID
    }

    private final Context context;

    /**
     * Keeps only the application context, so the command holds no reference to a shorter-lived
     * context.
     */
    public GetContactInfoCmd(Context context, Params params) {
        super(params);
        this.context = context.getApplicationContext();
    }

    @Override
    protected Contact onExecute(ExecutorSelector selector) {
        try {
            Dao<AddressBookEntry, Integer> dao = OrmContentProvider
                    .getDataBaseHelper(context, DatabaseCommandBase.AUTHORITY).getDao(AddressBookEntry.class);
            AddressBookEntry entry;
            // Every column but EMAIL, including SERVER_ID and a null column, takes the id lookup.
            if (getParams().getColumn() == QueryColumn.EMAIL) {
                // The email is matched in lowercase, so only rows stored in lowercase are hit;
                // queryForFirst gives the first matching row, or null.
                entry = dao.queryBuilder().where()
                        .eq(AddressBookEntry.COL_EMAIL, getParams().getValue().toLowerCase(Locale.ROOT)).queryForFirst();
            } else {
                // Integer.valueOf throws NumberFormatException for a value such as "abc", which
                // the catch below turns into a null result.
                entry = dao.queryForId(Integer.valueOf(getParams().getValue()));
            }
            return entry == null ? null : toContact(entry);
        } catch (SQLException | NumberFormatException e) {
            LOG.e("Unable to find the contact " + getParams().getValue(), e);
            return null;
        }
    }

    static Contact toContact(AddressBookEntry entry) {
        Contact contact = new Contact();
        contact.setId(entry.getGeneratedId());
        contact.setEmail(entry.getEmail());
        contact.setDisplayName(entry.getDisplayName());
        return contact;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Runs on the executor registered under the name DATABASE.
        return selector.getExecutor("DATABASE");
    }

    public static class Params {
        private final String value;
        private final QueryColumn column;

        public Params(String value, QueryColumn column) {
            this.value = value;
            this.column = column;
        }

        public String getValue() {
            return value;
        }

        public QueryColumn getColumn() {
            return column;
        }
    }
}
