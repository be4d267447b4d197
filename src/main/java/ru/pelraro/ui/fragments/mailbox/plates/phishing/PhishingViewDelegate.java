package ru.pelraro.ui.fragments.mailbox.plates.phishing;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;

/**
 * The phishing warning of a letter.
 */
public class PhishingViewDelegate extends AbstractPlateDelegate {

    /**
     * The screen of the letter warned about.
     */
    public interface PhishingOwner {
        /**
         * The user acted on the warning.
         */
        void onPhishingPlateAction();

        /**
         * The user marked the letter as spam from the warning.
         */
        void onSpamClicked();

        /**
         * Opens the page about security letters.
         */
        void openSecurityLettersLink();
    }

    private final FragmentActivity activity;
    private final PhishingOwner owner;

    public PhishingViewDelegate(FragmentActivity activity, PhishingOwner owner, AbstractPlateDelegate.PlateViewOwner viewOwner) {
        this.activity = activity;
        this.owner = owner;
    }
}
