package ru.pelraro.data.cmd.imap;

/**
 * Keeps the activation state in memory; after a reset the account counts as activating until
 * its first synchronisation reports back.
 */
public class ImapActivationStateProviderImpl implements ImapActivationStateProvider {

    private volatile boolean activating;

    @Override
    public boolean isActivating() {
        return activating;
    }

    @Override
    public void setActivating(boolean activating) {
        this.activating = activating;
    }

    @Override
    public void reset() {
        activating = true;
    }
}
