/*
 * Holds an attachment backed by a file on the device, addressed by a uri; it keeps the base
 * DEFAULT upload type.
 */
package ru.pelraro.logic.content;

/**
 * An attachment from a file on the device.
 */
public class MailAttacheEntryLocalFile extends MailAttacheEntry {

    private static final long serialVersionUID = 6917233960416316426L;

    private final String uri;
    private final String name;
    private final long size;

    public MailAttacheEntryLocalFile(String uri, String name, long size) {
        this.uri = uri;
        this.name = name;
        this.size = size;
    }

    @Override
    public SourceType getSourceType() {
        return SourceType.LOCAL_FILE;
    }

    @Override
    public String getUri() {
        // Only a uri starting with file: yields a path through the base getFilePath; a content uri
        // yields null.
        return uri;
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
