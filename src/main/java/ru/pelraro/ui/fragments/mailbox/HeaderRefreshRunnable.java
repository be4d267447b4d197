package ru.pelraro.ui.fragments.mailbox;

/**
 * Binds the header of the letter shown again, once the fragment is still on screen.
 */
class HeaderRefreshRunnable implements Runnable {

    private final MailViewFragment fragment;

    HeaderRefreshRunnable(MailViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded() && fragment.getHeaderInfo() != null) {
            fragment.onHeaderInfoUpdated(fragment.getHeaderInfo());
        }
    }
}
