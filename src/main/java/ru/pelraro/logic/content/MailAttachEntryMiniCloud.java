/*
 * Holds a file picked from the account's cloud as an attachment whose address is its link rather
 * than a device uri; the constructor switches the upload type away from the base default to the
 * cloud type.
 */
package ru.pelraro.logic.content;

/**
 * An attachment chosen from the account's cloud: it is sent as its link.
 */
public class MailAttachEntryMiniCloud extends MailAttacheEntry {

    private static final long serialVersionUID = -8000290542001734120L;

    private final long size;
    private final String name;
    private final String path;
    private final String link;

    public MailAttachEntryMiniCloud(long size, String name, String path, String link) {
        this.size = size;
        this.name = name;
        this.path = path;
        this.link = link;
        // The base field initializer has already set DEFAULT before this body runs, so this value
        // replaces it.
        setUploadType(UploadType.CLOUD);
    }

    public String getPath() {
        return path;
    }

    @Override
    public SourceType getSourceType() {
        return SourceType.MINICLOUD;
    }

    @Override
    public String getUri() {
        // The link is the address, so the base isEmpty treats a null or empty link as an empty
        // attachment, and the base getFilePath gives null unless the link starts with file:.
        return link;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getFileSizeInBytes() {
        return size;
    }
}
