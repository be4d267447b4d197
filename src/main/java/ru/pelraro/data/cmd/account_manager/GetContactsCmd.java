/*
 * Queries the address book's email rows sorted by display name and keeps the first row of each
 * contact id in a LinkedHashMap, so the result stays in that order. When asked, a second query
 * over all phone rows fills in the phones. Starred-only adds a STARRED = 1 selection, and the
 * count caps the number of distinct contacts kept, with 0 or less meaning no cap. The command runs
 * on the IPC executor.
 */
package ru.pelraro.data.cmd.account_manager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.contact.Contact;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Reads the contacts of the device's address book that have an email, at most the given count
 * (0 for all), only the starred ones when asked, and with their phones when asked.
 */
public class GetContactsCmd extends Command<GetContactsCmd.Params, List<Contact>> {

    private final Context context;

    public GetContactsCmd(Context context, Params params) {
        super(params);
        this.context = context.getApplicationContext();
    }

    @Override
    protected List<Contact> onExecute(ExecutorSelector selector) {
        ContentResolver resolver = context.getContentResolver();
        Map<Long, Contact> contacts = new LinkedHashMap<>();
        String selection = getParams().isStarredOnly() ? ContactsContract.Contacts.STARRED + " = ?" : null;
        // The selection argument is the STARRED value that marks a starred contact.
        String[] args = getParams().isStarredOnly() ? new String[]{"1"} : null;
        try (Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                        ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Email.ADDRESS},
                selection, args, ContactsContract.Contacts.DISPLAY_NAME + " ASC")) {
            // The cap is checked after moveToNext and counts distinct contacts, not rows. With
            // count 2 and rows for A (two emails), B and C, A's second row is skipped as a
            // duplicate, B fills the map and the loop stops before C.
            while (cursor != null && cursor.moveToNext()
                    && (getParams().getCount() <= 0 || contacts.size() < getParams().getCount())) {
                long id = cursor.getLong(0);
                // A contact with several emails keeps only the one on its first row in name order.
                if (!contacts.containsKey(id)) {
                    Contact contact = new Contact();
                    contact.setId(id);
                    contact.setDisplayName(cursor.getString(1));
                    contact.setEmail(cursor.getString(2));
                    contacts.put(id, contact);
                }
            }
        }
        // The phone query is skipped when no contact was found, since it reads every phone row.
        if (getParams().isWithPhones() && !contacts.isEmpty()) {
            addPhones(resolver, contacts);
        }
        return new ArrayList<>(contacts.values());
    }

    private static void addPhones(ContentResolver resolver, Map<Long, Contact> contacts) {
        // Phones of contacts not in the map are ignored, and a contact with several numbers gets
        // each one appended in the cursor's order.
        try (Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                Contact contact = contacts.get(cursor.getLong(0));
                if (contact != null) {
                    contact.getPhones().add(cursor.getString(1));
                }
            }
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("IPC");
    }

    public static class Params {
        private final int count;
        private final boolean starredOnly;
        private final boolean withPhones;

        public Params(int count, boolean starredOnly, boolean withPhones) {
            this.count = count;
            this.starredOnly = starredOnly;
            this.withPhones = withPhones;
        }

        public int getCount() {
            return count;
        }

        public boolean isStarredOnly() {
            return starredOnly;
        }

        public boolean isWithPhones() {
            return withPhones;
        }
    }
}
