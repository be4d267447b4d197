/*
 * Maps one row of order_item. The class has no setters, so its fields are filled by the ORM
 * through the no-argument constructor when a row is read; the getters return them as stored.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An order (a payment for a letter's bill) of an account and the state it is in.
 */
@DatabaseTable(tableName = OrderItemImpl.TABLE_NAME)
public class OrderItemImpl {

    public static final String TABLE_NAME = "order_item";

    @DatabaseField(generatedId = true, columnName = "_id")
    private int generatedId;

    /**
     * Indexed, so queries for one account's orders need not scan the whole table.
     */
    @DatabaseField(columnName = "account", index = true)
    private String account;

    @DatabaseField(columnName = "order_id")
    private String orderId;

    @DatabaseField(columnName = "message_id")
    private String messageId;

    @DatabaseField(columnName = "status")
    private String status;

    public OrderItemImpl() {
    }

    public String getAccount() {
        return account;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getStatus() {
        return status;
    }
}
