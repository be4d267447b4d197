/*
 * Describes one file of a letter as a row of attachments, joined to its MailMessageContent through
 * the content column. It answers the AttachInformation questions from its own name, type and size.
 * The five-argument constructor builds one before the letter's content is loaded and leaves the
 * content link and thumbnail unset.
 */
package ru.pelraro.data.entities;

import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.logic.content.AttachInformation;

/**
 * A file attached to a letter: a real attachment, or a part shown inside the body (inline).
 */
@DatabaseTable(tableName = Attach.TABLE_NAME)
public class Attach implements AttachInformation {

    public static final String TABLE_NAME = "attachments";

    public enum Disposition {
        ATTACHMENT, INLINE
    }

    @DatabaseField(generatedId = true, columnName = "_id")
    private int generatedId;

    @DatabaseField(columnName = "content", foreign = true, index = true)
    private MailMessageContent content;

    @DatabaseField(columnName = "part_id")
    private String partId;

    @DatabaseField(columnName = "file_id")
    private String fileId;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "content_type")
    private String contentType;

    @DatabaseField(columnName = "size")
    private long size;

    /**
     * The constructor does not set this and there is no setter, so an attachment built in code
     * stays ATTACHMENT; INLINE comes only from a saved row.
     */
    @DatabaseField(columnName = "disposition", dataType = DataType.ENUM_STRING)
    private Disposition disposition = Disposition.ATTACHMENT;

    @DatabaseField(columnName = "thumbnail_html")
    private String thumbnailHtml;

    public Attach() {
    }

    /**
     * An attachment as a list of letters names it, before the letter's content is loaded.
     */
    public Attach(String fileId, String partId, String name, String contentType, long size) {
        this.fileId = fileId;
        this.partId = partId;
        this.name = name;
        this.contentType = contentType;
        this.size = size;
    }

    public String getPartId() {
        return partId;
    }

    public String getFileId() {
        return fileId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    public long getSize() {
        return size;
    }

    public Disposition getDisposition() {
        return disposition;
    }

    public String getThumbnailHtml() {
        return thumbnailHtml;
    }

    @Override
    public String getFullName() {
        // getFullName and getFileSizeInBytes give the same values as getName and getSize.
        return name;
    }

    @Override
    public long getFileSizeInBytes() {
        return size;
    }

    /**
     * An attachment without a file on the server (neither file nor part id).
     */
    @Override
    public boolean isEmpty() {
        // TextUtils.isEmpty is true for null and for "", so one non-empty id is enough: a file id
        // of null with a part id of "2" is not empty.
        return TextUtils.isEmpty(fileId) && TextUtils.isEmpty(partId);
    }

    @Override
    public String toString() {
        // Leaves out the file id, size and content type.
        return "Attach{partId='" + partId + "', name='" + name + "', " + disposition + "}";
    }
}
