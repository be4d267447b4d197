package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * Whether an event's work may be run again when its screen is re-created.
 */
public interface Recoverable extends Serializable {

    boolean isRecoverable();

    /**
     * The work is not run again.
     */
    class False implements Recoverable {
        private static final long serialVersionUID = 1640432290938016117L;

        @Override
        public boolean isRecoverable() {
            return false;
        }
    }
}
