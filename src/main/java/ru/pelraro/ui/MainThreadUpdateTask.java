package ru.pelraro.ui;

/**
 * Run on the UI thread once the mailbox UI is ready: refreshes the accounts drawer of the screen.
 */
public final class MainThreadUpdateTask implements Runnable {

    private final SlideStackActivity activity;

    public MainThreadUpdateTask(SlideStackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.refreshAccountsDrawer();
        }
    }
}
