/*
 * Pairs an account with one more sending address, stored in the alias table.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Another address of an account that letters can be sent from.
 */
@DatabaseTable(tableName = Alias.TABLE_NAME)
public class Alias {

    public static final String TABLE_NAME = "alias";

    @DatabaseField(generatedId = true, columnName = "_id")
    int generatedId;

    /**
     * Indexed so lookups by account need not scan the table. The public fields can also be written
     * directly, bypassing the constructor.
     */
    @DatabaseField(columnName = "account", index = true)
    public String account;

    @DatabaseField(columnName = "alias")
    public String alias;

    public Alias() {
    }

    public Alias(String account, String alias) {
        this.account = account;
        this.alias = alias;
    }

    public String getAccount() {
        return account;
    }

    public String getAlias() {
        return alias;
    }
}
