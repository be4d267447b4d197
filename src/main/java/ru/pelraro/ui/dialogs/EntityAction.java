package ru.pelraro.ui.dialogs;

import androidx.annotation.Nullable;

import ru.pelraro.ui.RequestCode;

/**
 * An action on a mail or a thread whose result comes back by request code: each action has one
 * code for a mail and one for a thread.
 */
public enum EntityAction {
    MOVE(RequestCode.MOVE_MAIL, RequestCode.MOVE_THREAD),
    SPAM(RequestCode.SPAM_MAIL, RequestCode.SPAM_THREAD),
    REMOVE(RequestCode.REMOVE_MAIL, RequestCode.REMOVE_THREAD),
    ARCHIVE(RequestCode.ARCHIVE_MAIL, RequestCode.ARCHIVE_THREAD),
    UNSUBSCRIBE(RequestCode.UNSUBSCRIBE_MAIL, RequestCode.UNSUBSCRIBE_THREAD);

    public enum Entity {
        MAIL,
        THREAD
    }

    private final RequestCode mailCode;
    private final RequestCode threadCode;

    EntityAction(RequestCode mailCode, RequestCode threadCode) {
        this.mailCode = mailCode;
        this.threadCode = threadCode;
    }

    public RequestCode getCode(Entity entity) {
        return entity == Entity.THREAD ? threadCode : mailCode;
    }

    /**
     * The action whose mail or thread code this is, or null.
     */
    @Nullable
    public static EntityAction from(RequestCode code) {
        for (EntityAction action : values()) {
            if (action.mailCode == code || action.threadCode == code) {
                return action;
            }
        }
        return null;
    }

    /**
     * The entity the code of an action stands for, or null when the code is no action's.
     */
    @Nullable
    public static Entity getEntity(RequestCode code) {
        for (EntityAction action : values()) {
            if (action.mailCode == code) {
                return Entity.MAIL;
            }
            if (action.threadCode == code) {
                return Entity.THREAD;
            }
        }
        return null;
    }
}
