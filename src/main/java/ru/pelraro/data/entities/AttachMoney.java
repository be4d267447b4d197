/*
 * Holds one money transfer found in a letter as an ORMLite row. The content column ties it to a
 * MailMessageContent row, so it loads into that row's money collection. Its state follows a
 * cancellation from ACTIVE through TO_CANCEL to CANCELLED.
 */
package ru.pelraro.data.entities;

import android.net.Uri;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A money transfer attached to a letter, and the state of its cancellation.
 */
@DatabaseTable(tableName = AttachMoney.TABLE_NAME)
public class AttachMoney implements Serializable {

    public static final String TABLE_NAME = "mails_money_attachments";
    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/" + TABLE_NAME);

    /**
     * The state column stores the constant's name as text, so renaming a constant changes what
     * stored rows hold.
     */
    public enum State {
        ACTIVE, TO_CANCEL, CANCELLED
    }

    @DatabaseField(generatedId = true, columnName = "_id")
    private int generatedId;

    @DatabaseField(columnName = "content", foreign = true, index = true)
    private MailMessageContent content;

    @DatabaseField(columnName = "account")
    private String account;

    @DatabaseField(columnName = "message_id", index = true)
    private String messageId;

    @DatabaseField(columnName = "transaction_id")
    private String transactionId;

    @DatabaseField(columnName = "amount")
    private String amount;

    /**
     * A transfer built in code starts as ACTIVE until setState moves it on; rows read back take
     * the stored value.
     */
    @DatabaseField(columnName = "state", dataType = DataType.ENUM_STRING)
    private State state = State.ACTIVE;

    /**
     * ORMLite needs this no-argument constructor to build the object before it fills the fields
     * from the columns.
     */
    public AttachMoney() {
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getAmount() {
        return amount;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }
}
