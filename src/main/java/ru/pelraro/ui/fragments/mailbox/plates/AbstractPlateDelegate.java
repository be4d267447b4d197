package ru.pelraro.ui.fragments.mailbox.plates;

import android.os.Bundle;

/**
 * A plate of the letter screen at one place of it (over the body, in the middle, at the bottom).
 * It follows the screen's state and its letter header.
 */
public abstract class AbstractPlateDelegate {

    /**
     * The screen the plate belongs to.
     */
    public interface PlateOwner {

        AbstractPlateDelegate getPlateDelegate();

        AbstractPlateDelegate getPlateDelegate2();

        AbstractPlateDelegate getOtherPlateDelegate();

        AbstractPlateDelegate getFifthPlateDelegate();

        ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate getTaxiDelegate();

        ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate getPhishingDelegate();

        String getMessageId();

        String getThreadId();

        long getFolderId();

        String getCurrentAccount();

        String getAccountName2();

        @androidx.annotation.Nullable
        String getSubject();

        @androidx.annotation.Nullable
        String getTimeString();

        @androidx.annotation.Nullable
        androidx.fragment.app.FragmentManager getFragmentManager2();

        @androidx.annotation.Nullable
        ru.pelraro.data.entities.MailMessageContent getMessageContent2();

        /**
         * Whether the letter can be shown (it is loaded and not locked).
         */
        boolean isMailReadable();

        /**
         * Whether the screen is on and its plates may act.
         */
        boolean isActive();

        @androidx.annotation.Nullable
        ru.pelraro.logic.content.MailPaymentsMeta getMailPaymentsMeta();

        @androidx.annotation.Nullable
        String getPaymentsText();

        void onPaymentsAction();

        void onMoneyAttached(java.util.Collection<ru.pelraro.data.entities.AttachMoney> attachMoneyGroup);

        void onPaymentConfirmed();

        void onPaymentDeclined();

        void showErrorMessage(int messageId);

        void showErrorMessage(int messageResId, String... args);

        void showFormattedMessage(int id, String... formatArgs);
    }

    /**
     * The screen that holds the plate's views.
     */
    public interface PlateViewOwner {
        /**
         * The view of the screen with this id, or null before the screen has its views.
         */
        @androidx.annotation.Nullable
        android.view.View findViewByIdIfReady(int id);
    }

    public void restoreState(Bundle savedInstanceState) {
        // nothing kept
    }

    public void saveInstanceState(Bundle outState) {
        // nothing kept
    }

    public void destroyView() {
        // no views held
    }

    /**
     * The letter of the screen changed.
     */
    public void onHeaderChanged() {
        // nothing shown for the header
    }
}
