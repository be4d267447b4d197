package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * An attachment of a letter being written: where the file comes from, its size, and how it is
 * uploaded.
 */
public abstract class MailAttacheEntry implements Serializable {

    private static final long serialVersionUID = -3355046312632735004L;

    /**
     * Where the file of the attachment is.
     */
    public enum SourceType {
        LOCAL_FILE,
        MINICLOUD,
        VIRTUAL
    }

    private UploadType uploadType = UploadType.DEFAULT;

    public abstract SourceType getSourceType();

    /**
     * The address of the file (a content or file uri, or a cloud link).
     */
    public abstract String getUri();

    public abstract String getName();

    public abstract long getFileSizeInBytes();

    public UploadType getUploadType() {
        return uploadType;
    }

    public void setUploadType(UploadType uploadType) {
        this.uploadType = uploadType;
    }

    /**
     * Names the attachment in the log without its file name.
     */
    public String getLogIdentifier() {
        return getSourceType() + "#" + Integer.toHexString(String.valueOf(getUri()).hashCode());
    }
}
