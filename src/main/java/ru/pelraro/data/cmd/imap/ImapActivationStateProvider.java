package ru.pelraro.data.cmd.imap;

/**
 * Whether the IMAP transport of the current account is still being activated (its first
 * synchronisation after the switch to IMAP has not finished).
 */
public interface ImapActivationStateProvider {

    boolean isActivating();

    void setActivating(boolean activating);

    /**
     * Forgets the state, for a new switch to IMAP.
     */
    void reset();
}
