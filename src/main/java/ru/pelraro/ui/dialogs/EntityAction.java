package ru.pelraro.ui.dialogs;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.ui.RequestCode;

/**
 * An action on a mail or a thread whose result comes back by request code: each action has one
 * code for a mail and one for a thread. A mail's codes are those its confirmation dialogs are
 * started with (a removal from Trash is a removal too).
 */
public enum EntityAction {
    MOVE(RequestCode.MOVE_DIALOG, RequestCode.MOVE_THREAD),
    SPAM(RequestCode.SPAM_DIALOG, RequestCode.SPAM_THREAD),
    REMOVE(RequestCode.REMOVE_DIALOG, RequestCode.REMOVE_THREAD, RequestCode.REMOVE_FROM_TRASH_DIALOG),
    ARCHIVE(RequestCode.ARCHIVE_MAIL_DIALOG, RequestCode.ARCHIVE_THREAD),
    UNSUBSCRIBE(RequestCode.UNSUBSCRIBE_MAIL, RequestCode.UNSUBSCRIBE_THREAD);

    public enum Entity {
        MAIL,
        THREAD
    }

    private final RequestCode mailCode;
    private final RequestCode threadCode;
    private final List<RequestCode> otherMailCodes;

    EntityAction(RequestCode mailCode, RequestCode threadCode, RequestCode... otherMailCodes) {
        this.mailCode = mailCode;
        this.threadCode = threadCode;
        this.otherMailCodes = Arrays.asList(otherMailCodes);
    }

    private boolean isMailCode(RequestCode code) {
        return mailCode == code || otherMailCodes.contains(code);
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
            if (action.isMailCode(code) || action.threadCode == code) {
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
            if (action.isMailCode(code)) {
                return Entity.MAIL;
            }
            if (action.threadCode == code) {
                return Entity.THREAD;
            }
        }
        return null;
    }
}
