/*
 * Stores one muted sender for one account as an ORMLite row.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A sender whose letters do not notify on this device, for an account.
 */
@DatabaseTable(tableName = LocalNotificationFilter.TABLE_NAME)
public class LocalNotificationFilter {

    public static final String TABLE_NAME = "local_notification_filter";

    @DatabaseField(generatedId = true, columnName = "_id")
    private int generatedId;

    /**
     * uniqueCombo on account and address makes the pair unique in the table. Storing the same
     * sender twice for one account fails at the database, while the same address may still appear
     * under other accounts.
     */
    @DatabaseField(columnName = "account", uniqueCombo = true)
    private String account;

    @DatabaseField(columnName = "address", uniqueCombo = true)
    private String address;

    public LocalNotificationFilter() {
    }

    public LocalNotificationFilter(String account, String address) {
        this.account = account;
        this.address = address;
    }

    public String getAccount() {
        return account;
    }

    public String getAddress() {
        return address;
    }
}
