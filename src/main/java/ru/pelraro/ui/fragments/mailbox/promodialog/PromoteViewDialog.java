package ru.pelraro.ui.fragments.mailbox.promodialog;

import androidx.fragment.app.DialogFragment;

/**
 * A promo shown as a dialog over the activity.
 */
public class PromoteViewDialog extends DialogFragment {

    /**
     * An activity that shows promo dialogs.
     */
    public interface PromoActivity {
    }
}
