package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The parameters of the ads of the account: its segment, when they were last refreshed (ms) and
 * how long they live (ttl, seconds).
 */
@DatabaseTable(tableName = AdvertisingParameters.TABLE_NAME)
public class AdvertisingParameters implements Serializable {

    public static final String TABLE_NAME = "advertising_parameters";

    @DatabaseField(generatedId = true, columnName = "_id")
    private int generatedId;

    @DatabaseField(columnName = "segment")
    private String segment;

    @DatabaseField(columnName = "last_refresh")
    private long lastRefresh;

    @DatabaseField(columnName = "ttl")
    private long ttl;

    public AdvertisingParameters() {
    }

    public String getSegment() {
        return segment;
    }

    public long getLastRefresh() {
        return lastRefresh;
    }

    public long getTtl() {
        return ttl;
    }
}
