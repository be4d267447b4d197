package ru.pelraro.logic.cmd;

/**
 * The marks an edit sets or removes on letters or folders: UNREAD_SET marks them unread,
 * UNREAD_UNSET read; FLAG_SET flags them, FLAG_UNSET removes the flag.
 */
public enum MarkOperation {
    UNREAD_SET,
    UNREAD_UNSET,
    FLAG_SET,
    FLAG_UNSET;

    /**
     * The name analytics events give the operation.
     */
    public String getNameForLogger() {
        switch (this) {
            case UNREAD_SET:
                return "MarkUnread";
            case UNREAD_UNSET:
                return "MarkRead";
            case FLAG_SET:
                return "Flag";
            default:
                return "Unflag";
        }
    }

    /**
     * The operation that undoes this one.
     */
    public MarkOperation inverse() {
        switch (this) {
            case UNREAD_SET:
                return UNREAD_UNSET;
            case UNREAD_UNSET:
                return UNREAD_SET;
            case FLAG_SET:
                return FLAG_UNSET;
            default:
                return FLAG_SET;
        }
    }
}
