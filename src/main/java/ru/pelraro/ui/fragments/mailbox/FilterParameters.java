/*
 * Immutable description of a filter, made only through Builder. build copies the sender list into
 * an unmodifiable list, so later changes to the list passed to setFromEmails do not reach the
 * built object. Both folder ids default to NO_FOLDER and markAsRead defaults to false.
 */
package ru.pelraro.ui.fragments.mailbox;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A mail filter to create: letters from these senders are moved to the folder and optionally
 * marked read; with a folder to apply to, the letters already there are filtered too.
 */
public class FilterParameters implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No folder to apply the filter to.
     */
    public static final long NO_FOLDER = -1L;

    private final List<String> fromEmails;
    private final long moveFolderId;
    private final boolean markAsRead;
    private final long applyToFolderId;

    private FilterParameters(Builder builder) {
        // An unset list gives an empty result; a null list set on the builder makes this copy
        // throw NullPointerException.
        this.fromEmails = Collections.unmodifiableList(new ArrayList<>(builder.fromEmails));
        this.moveFolderId = builder.folderId;
        this.markAsRead = builder.markAsRead;
        this.applyToFolderId = builder.applyToFolderId;
    }

    public List<String> getFromEmails() {
        return fromEmails;
    }

    public long getMoveFolderId() {
        return moveFolderId;
    }

    public boolean isMarkAsRead() {
        return markAsRead;
    }

    public long getApplyToFolderId() {
        return applyToFolderId;
    }

    public static class Builder {
        private List<String> fromEmails = Collections.emptyList();
        /**
         * Becomes moveFolderId of the built object and stays NO_FOLDER when setFolderId is never
         * called.
         */
        private long folderId = NO_FOLDER;
        private boolean markAsRead;
        private long applyToFolderId = NO_FOLDER;

        public Builder setFromEmails(List<String> fromEmails) {
            this.fromEmails = fromEmails;
            return this;
        }

        public Builder setFolderId(long folderId) {
            this.folderId = folderId;
            return this;
        }

        public Builder setMarkAsRead(boolean markAsRead) {
            this.markAsRead = markAsRead;
            return this;
        }

        /**
         * Never calling this, or passing NO_FOLDER, leaves the filter with no folder to apply to.
         */
        public Builder setApplyToFolder(long folderId) {
            this.applyToFolderId = folderId;
            return this;
        }

        public FilterParameters build() {
            return new FilterParameters(this);
        }
    }
}
