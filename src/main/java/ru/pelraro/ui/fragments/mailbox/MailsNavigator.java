package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;

/**
 * Leaves the screens of the mail list.
 */
public class MailsNavigator {

    private final Activity activity;

    public MailsNavigator(Activity activity) {
        this.activity = activity;
    }

    /**
     * Closes the search screen without a transition: the search toolbar has slid out already.
     */
    public void closeSearch() {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
