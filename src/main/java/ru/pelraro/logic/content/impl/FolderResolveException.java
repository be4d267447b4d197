/*
 * Signals that a folder id could not be matched to a folder. The id is kept on the exception so a
 * handler can tell which lookup failed.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.AccessibilityException;

/**
 * No folder with the id is known (yet) to the account.
 */
public class FolderResolveException extends AccessibilityException {

    private static final long serialVersionUID = -3309858153271045203L;

    /**
     * Lets handlers get the id without parsing the message.
     */
    private final long unresolvedFolderId;

    public FolderResolveException(long unresolvedFolderId) {
        super("cannot resolve folder " + unresolvedFolderId);
        this.unresolvedFolderId = unresolvedFolderId;
    }

    public long getUnresolvedFolderId() {
        return unresolvedFolderId;
    }
}
