/*
 * Stores one sender condition of a Filter as an ORMLite row; its filter column links it to the
 * parent, so the parent's eager from collection picks it up.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One condition of a filter: an address (or part of one) its letters come from.
 */
@DatabaseTable(tableName = FilterCondition.TABLE_NAME)
public class FilterCondition implements Serializable {

    public static final String TABLE_NAME = "filter_condition";

    @DatabaseField(generatedId = true, columnName = "_id")
    private int generatedId;

    @DatabaseField(columnName = "filter", foreign = true, index = true)
    private Filter filter;

    @DatabaseField(columnName = "value")
    private String value;

    public FilterCondition() {
    }

    /**
     * The filter passed here should already have its generated row id, since that id is what the
     * filter column stores.
     */
    public FilterCondition(Filter filter, String value) {
        this.filter = filter;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
