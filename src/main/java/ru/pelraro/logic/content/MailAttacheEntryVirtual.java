package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloudStock;

/**
 * An attachment of the letter that is forwarded or edited: the file stays on the server and is
 * named by its part id or file id (a file of the cloud stock by its link).
 */
public class MailAttacheEntryVirtual extends MailAttacheEntry {

    private static final long serialVersionUID = 1497233585437420170L;

    private final AttachInformation attach;
    @Nullable
    private String partId;
    @Nullable
    private String fileId;

    public MailAttacheEntryVirtual(Attach attach) {
        this.attach = attach;
        this.partId = attach.getPartId();
        this.fileId = attach.getFileId();
    }

    public MailAttacheEntryVirtual(AttachCloudStock attach) {
        this.attach = attach;
        this.fileId = attach.getUrl();
    }

    public AttachInformation getAttach() {
        return attach;
    }

    @Nullable
    public String getPartId() {
        return partId;
    }

    @Override
    public void setPartId(@Nullable String partId) {
        this.partId = partId;
    }

    @Nullable
    public String getFileId() {
        return fileId;
    }

    @Override
    public void setFileId(@Nullable String fileId) {
        this.fileId = fileId;
    }

    @Override
    public SourceType getSourceType() {
        return SourceType.VIRTUAL;
    }

    @Override
    public String getUri() {
        return partId != null ? partId : fileId;
    }

    @Override
    public String getName() {
        return attach.getFullName();
    }

    @Override
    public long getFileSizeInBytes() {
        return attach.getFileSizeInBytes();
    }
}
