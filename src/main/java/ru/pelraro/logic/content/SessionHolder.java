package ru.pelraro.logic.content;

/**
 * The unlocked session of the app: once the PIN has been entered, the app stays open until the
 * session is cleared.
 */
public interface SessionHolder {

    /**
     * Forgets the unlocked session, so the next access asks for the PIN again.
     */
    void clear();
}
