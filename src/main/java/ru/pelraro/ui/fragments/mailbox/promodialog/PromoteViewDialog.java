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
        /**
         * Whether a promo points at the toolbar menu now; none by default.
         */
        default boolean isPromoteMenuShown() {
            return false;
        }

        /**
         * Scrolls to the view with the id that a promo points at; nothing by default.
         */
        default void scrollToViewId(int viewId) {
        }
    }
}
