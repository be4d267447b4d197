/*
 * One address of an account's address book, stored as a row of address_book with the display name
 * shown for it. The account and the lower-cased email together form a unique pair, so one account
 * holds each address at most once.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * An address of the address book of an account: the store the address-book queries
 * (GetEmailsInAddressbookBase) look in. Emails are kept in lower case.
 */
@DatabaseTable(tableName = AddressBookEntry.TABLE_NAME)
public class AddressBookEntry implements Serializable {

    public static final String TABLE_NAME = "address_book";
    public static final String COL_ACCOUNT = "account";
    public static final String COL_EMAIL = "email";

    @DatabaseField(generatedId = true, columnName = "_id")
    private int generatedId;

    @DatabaseField(columnName = COL_ACCOUNT, uniqueCombo = true)
    private String account;

    @DatabaseField(columnName = COL_EMAIL, uniqueCombo = true)
    private String email;

    @DatabaseField(columnName = "display_name")
    private String displayName;

    public AddressBookEntry() {
    }

    public AddressBookEntry(String account, String email, String displayName) {
        this.account = account;
        this.email = email == null ? null : email.toLowerCase(java.util.Locale.ROOT);
        this.displayName = displayName;
    }

    public int getGeneratedId() {
        return generatedId;
    }

    public String getAccount() {
        return account;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
