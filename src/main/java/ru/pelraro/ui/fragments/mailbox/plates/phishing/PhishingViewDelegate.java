package ru.pelraro.ui.fragments.mailbox.plates.phishing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;

/**
 * The phishing warning of a letter: a plate over the letter, worded as the configuration says,
 * whose buttons and link act on the screen of the letter.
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

    /**
     * Shows the warning in the container of the plates over the letter.
     */
    public void show(ViewGroup container) {
        remove(container);
        PhishingView plate = (PhishingView) LayoutInflater.from(activity).inflate(R.layout.phishing_plate, container, false);
        plate.bind(owner, ConfigurationRepository.from(activity).getConfiguration().getPhishingConfig().getPlateTextVariant());
        container.addView(plate);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the warning out of the container of the plates over the letter.
     */
    public void remove(ViewGroup container) {
        View plate = container.findViewById(R.id.phishing_plate);
        if (plate != null) {
            container.removeView(plate);
        }
    }
}
