/*
 * Keeps a statistic url together with the action it reports, as a row of advertising_url. Unlike
 * AdsStatistic it has setters, so it can be built in code and then saved, and it has no link to
 * any content.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A statistic url of an ad waiting to be called, and the action it reports.
 */
@DatabaseTable(tableName = AdvertisingUrl.TABLE_NAME)
public class AdvertisingUrl {

    public static final String TABLE_NAME = "advertising_url";

    @DatabaseField(generatedId = true, columnName = "_id")
    private int generatedId;

    @DatabaseField(columnName = "url")
    private String url;

    /**
     * Uses the same ActionType as AdsStatistic, stored by constant name.
     */
    @DatabaseField(columnName = "action_type", dataType = DataType.ENUM_STRING)
    private AdsStatistic.ActionType actionType;

    public AdvertisingUrl() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AdsStatistic.ActionType getActionType() {
        return actionType;
    }

    public void setActionType(AdsStatistic.ActionType actionType) {
        this.actionType = actionType;
    }
}
