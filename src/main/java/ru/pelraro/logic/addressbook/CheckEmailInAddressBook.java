/*
 * The command runs one case-insensitive query on the contacts provider's email rows for the
 * address it was given as its parameter. It reports two flags through Result: whether the lookup
 * ran, and whether any row matched.
 */
package ru.pelraro.logic.addressbook;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Looks the address up in the device's address book. Without access to the contacts the check is
 * not completed.
 */
public class CheckEmailInAddressBook extends Command<String, CheckEmailInAddressBook.Result> {

    private final Context context;

    public CheckEmailInAddressBook(Context context, String email) {
        super(email);
        // The application context is kept so that the command holds no reference to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Result onExecute(ExecutorSelector selector) {
        try (Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS},
                ContactsContract.CommonDataKinds.Email.ADDRESS + " = ? COLLATE NOCASE",
                new String[]{getParams()}, null)) {
            // A null cursor counts as a completed check with no match; try-with-resources closes
            // the cursor on every path.
            return new Result(true, cursor != null && cursor.getCount() > 0);
        } catch (SecurityException e) {
            // A SecurityException, as when the contacts permission is denied, gives
            // completed=false, so callers can tell a missing answer from a negative one.
            return new Result(false, false);
        }
    }

    public static class Result {
        private final boolean completed;
        private final boolean inAddressBook;

        public Result(boolean completed, boolean inAddressBook) {
            this.completed = completed;
            this.inAddressBook = inAddressBook;
        }

        public boolean isCompleted() {
            return completed;
        }

        public boolean isInAddressBook() {
            return inAddressBook;
        }
    }
}
