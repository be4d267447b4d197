package ru.pelraro.glasha.domain.enums;

/**
 * Actions that the owner of a shared folder can grant to the users it is shared with.
 */
public enum GrantsEnum {
    WRITE,
    REPLY,
    FORWARD,
    REDIRECT_EVERYWHERE,
    REMOVE,
    MOVE,
    MOVE_TO_ARCHIVE,
    MOVE_TO_SPAM,
    MARK_AS_IMPORTANT,
    VIEW_ATTACHMENT,
    PRINT,
    CREATE_EVENT
}
