package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.net.URLConnection;

import ru.pelraro.logic.content.AttachInformation;

/**
 * A file of a letter that lies in the cloud and is reached by a link.
 */
@DatabaseTable(tableName = AttachLink.TABLE_NAME)
public class AttachLink implements AttachInformation {

    public static final String TABLE_NAME = "attach_links";

    @DatabaseField(generatedId = true, columnName = "_id")
    private int generatedId;

    @DatabaseField(columnName = "content", foreign = true, index = true)
    private MailMessageContent content;

    @DatabaseField(columnName = "file_id")
    private String fileId;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "url")
    private String url;

    @DatabaseField(columnName = "size")
    private long size;

    public AttachLink() {
    }

    public AttachLink(String fileId, String name, String url, long size) {
        this.fileId = fileId;
        this.name = name;
        this.url = url;
        this.size = size;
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

    public String getFileId() {
        return fileId;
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
