/*
 * Subclasses supply an account and a collection of emails. request lowercases the emails and
 * selects the address book rows of that account whose email is in the list. It returns those rows
 * and also adds their emails to a shared set.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ru.pelraro.data.entities.AddressBookEntry;

/**
 * Tells which of some emails are in the address book of an account. Subclasses give the account
 * and the emails from their params; getEmailsInAddressbook holds the ones found once it ran.
 */
public abstract class GetEmailsInAddressbookBase<P> extends DatabaseCommandBase<P, AddressBookEntry, Integer> {

    /**
     * Every access locks on the set itself, because request writes it and getEmailsInAddressbook
     * reads it.
     */
    private final Set<String> emailsInAddressbook = new HashSet<>();

    protected GetEmailsInAddressbookBase(Context context, P params) {
        super(context, AddressBookEntry.class, params);
    }

    protected abstract String getAccount();

    protected abstract Collection<String> getEmails();

    public Set<String> getEmailsInAddressbook() {
        synchronized (emailsInAddressbook) {
            // Returns a copy, so callers can iterate without holding the lock or seeing later
            // additions.
            return new HashSet<>(emailsInAddressbook);
        }
    }

    @Override
    protected AsyncDbHandler.CommonResponse<AddressBookEntry, Integer> request(Dao<AddressBookEntry, Integer> dao)
            throws SQLException {
        List<String> emails = new ArrayList<>();
        for (String email : getEmails()) {
            // A null element in getEmails makes toLowerCase throw NullPointerException here.
            emails.add(email.toLowerCase(Locale.ROOT));
        }
        List<AddressBookEntry> found = dao.queryBuilder().where()
                .eq(AddressBookEntry.COL_ACCOUNT, getAccount()).and()
                .in(AddressBookEntry.COL_EMAIL, emails).query();
        synchronized (emailsInAddressbook) {
            for (AddressBookEntry entry : found) {
                // The emails are stored as the rows hold them, not as the lowercased inputs.
                emailsInAddressbook.add(entry.getEmail());
            }
        }
        return new AsyncDbHandler.CommonResponse<>(found);
    }
}
