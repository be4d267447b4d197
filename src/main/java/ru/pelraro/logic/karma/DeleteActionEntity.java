/*
 * ORMLite row for one deleted letter: the account, the sender, the letter's id and a timestamp.
 * ORMLite builds rows it reads through the empty constructor. The other constructor fills every
 * column except the id.
 */
package ru.pelraro.logic.karma;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One letter the user deleted: its account, sender, id and time. Karma finds the sender whose
 * letters are deleted most.
 */
@DatabaseTable(tableName = DeleteActionEntity.TABLE_NAME)
public class DeleteActionEntity {

    public static final String TABLE_NAME = "delete_action";

    /**
     * ORMLite generates this on insert, so it stays 0 until the entity is created in the table.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;

    /**
     * Account and sender each get a database index, which suits lookups and grouping by either
     * column.
     */
    @DatabaseField(columnName = "account", index = true)
    private String account;

    @DatabaseField(columnName = "sender", index = true)
    private String sender;

    @DatabaseField(columnName = "mail_id")
    private String mailId;

    /**
     * The caller chooses the unit; the value is stored as given.
     */
    @DatabaseField(columnName = "timestamp")
    private long timestamp;

    public DeleteActionEntity() {
    }

    public DeleteActionEntity(String account, String sender, String mailId, long timestamp) {
        this.account = account;
        this.sender = sender;
        this.mailId = mailId;
        this.timestamp = timestamp;
    }

    public String getAccount() {
        return account;
    }

    public String getSender() {
        return sender;
    }

    public String getMailId() {
        return mailId;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
