package ru.pelraro.data.contact;

/**
 * The address book of the app: its authority names the contacts sync of the accounts.
 */
public final class ContactsProvider {

    public static final String CONTACTS_AUTHORITY = "com.my.mail.contacts";

    private ContactsProvider() {
    }
}
