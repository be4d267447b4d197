package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.net.URLConnection;

import ru.pelraro.logic.content.AttachInformation;

/**
 * A file of a letter kept in the cloud stock (files sent through the cloud for large letters).
 */
@DatabaseTable(tableName = AttachCloudStock.TABLE_NAME)
public class AttachCloudStock implements AttachInformation {

    public static final String TABLE_NAME = "attach_cloud_stock";

    @DatabaseField(generatedId = true, columnName = "_id")
    private int generatedId;

    @DatabaseField(columnName = "content", foreign = true, index = true)
    private MailMessageContent content;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "url")
    private String url;

    @DatabaseField(columnName = "size")
    private long size;

    public AttachCloudStock() {
    }

    @Override
    public String getFullName() {
        return name;
    }

    /**
     * Guessed from the file name; null when the name tells nothing.
     */
    @Override
    public String getContentType() {
        return name == null ? null : URLConnection.guessContentTypeFromName(name);
    }

    @Override
    public long getFileSizeInBytes() {
        return size;
    }

    /**
     * Without a link there is nothing to open or save.
     */
    @Override
    public boolean isEmpty() {
        return url == null || url.isEmpty();
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }
}
