/*
 * Runnable that applies a stored location array to a PromoteView through PromoteView.applyLocation
 * when executed. Only the array reference is kept, so changes to it before run are seen.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog;

public final class PromoteViewRunnable implements Runnable {
    public final int[] location;
    public final PromoteView promoteView;

    public PromoteViewRunnable(PromoteView promoteView, int[] location) {
        this.promoteView = promoteView;
        this.location = location;
    }

    @Override
    public final void run() {
        PromoteView.applyLocation(this.promoteView, this.location);
    }
}
