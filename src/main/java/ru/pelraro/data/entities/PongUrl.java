package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A url to call back (a "pong") once a push was received, kept until the call succeeds.
 */
@DatabaseTable(tableName = PongUrl.TABLE_NAME)
public class PongUrl {

    public static final String TABLE_NAME = "pong_url";

    @DatabaseField(generatedId = true, columnName = "_id")
    private int generatedId;

    @DatabaseField(columnName = "url")
    private String url;

    public PongUrl() {
    }

    public PongUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
