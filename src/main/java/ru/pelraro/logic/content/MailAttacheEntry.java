package ru.pelraro.logic.content;

import java.io.Serializable;
import java.net.URLConnection;

/**
 * An attachment of a letter being written: where the file comes from, its size, and how it is
 * uploaded.
 */
public abstract class MailAttacheEntry implements Serializable, AttachInformation {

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

    /**
     * The path of the file when its address is a file uri; null for any other address.
     */
    public String getFilePath() {
        String uri = getUri();
        return uri != null && uri.startsWith("file:") ? android.net.Uri.parse(uri).getPath() : null;
    }

    @Override
    public String getFullName() {
        return getName();
    }

    /**
     * Guessed from the file name; null when the name tells nothing.
     */
    @Override
    public String getContentType() {
        String name = getName();
        return name == null ? null : URLConnection.guessContentTypeFromName(name);
    }

    /**
     * Without an address there is no file to send.
     */
    @Override
    public boolean isEmpty() {
        String uri = getUri();
        return uri == null || uri.isEmpty();
    }

    /**
     * Only an attachment that stays on the server keeps the part id of its letter.
     */
    public void setPartId(String partId) {
    }

    /**
     * Only an attachment that stays on the server keeps its file id.
     */
    public void setFileId(String fileId) {
    }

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
