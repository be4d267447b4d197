package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * What an edit needs to know of where it was started: the folders of the edited letters (none
 * when unknown) and whether they are newsletters.
 */
public class EditOperationContextImpl implements Serializable {

    private static final long serialVersionUID = 1880743355893012542L;

    private final long[] folderIds;
    private final boolean newsletter;

    public EditOperationContextImpl(long[] folderIds, boolean newsletter) {
        this.folderIds = folderIds == null ? new long[0] : folderIds.clone();
        this.newsletter = newsletter;
    }

    public EditOperationContextImpl(boolean newsletter) {
        this(new long[0], newsletter);
    }

    public long[] getFolderIds() {
        return folderIds.clone();
    }

    public boolean isNewsletter() {
        return newsletter;
    }
}
