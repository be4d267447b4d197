/*
 * ORMLite row for one account and sender pair. The two uniqueCombo columns are unique together, so
 * one sender can appear for several accounts but only once per account.
 */
package ru.pelraro.logic.karma;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A sender the user chose to keep: karma no longer offers to unsubscribe from it.
 */
@DatabaseTable(tableName = KarmaWhitelist.TABLE_NAME)
public class KarmaWhitelist {

    public static final String TABLE_NAME = "karma_whitelist";

    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;

    @DatabaseField(columnName = "account", uniqueCombo = true)
    private String account;

    @DatabaseField(columnName = "sender", uniqueCombo = true)
    private String sender;

    /**
     * Empty constructor for ORMLite to build rows it reads.
     */
    public KarmaWhitelist() {
    }

    public KarmaWhitelist(String account, String sender) {
        this.account = account;
        this.sender = sender;
    }

    public String getAccount() {
        return account;
    }

    public String getSender() {
        return sender;
    }
}
