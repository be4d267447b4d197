package ru.pelraro.ui.fragments.mailbox.plates.phishing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.config.Configuration;

/**
 * The phishing warning view (phishing_plate): its text as the configuration words it, its first
 * button tells the screen the user knows the sender, its second one marks the letter as spam; both
 * hide the warning. Its link opens the page about security letters.
 */
public class PhishingView extends LinearLayout {

    private PhishingViewDelegate.PhishingOwner owner;

    public PhishingView(Context context) {
        super(context);
    }

    public PhishingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(PhishingViewDelegate.PhishingOwner owner, Configuration.PhishingConfig.PlateTextVariant variant) {
        this.owner = owner;
        ((TextView) findViewById(R.id.phishing_plate_text)).setText(variant == Configuration.PhishingConfig.PlateTextVariant.FRAUDULENT
                ? R.string.phishing_plate_fraudulent : R.string.phishing_plate_dangerous);
        findViewById(R.id.phishing_plate_safe).setOnClickListener(new PhishingFirstClickListener(this));
        findViewById(R.id.phishing_plate_spam).setOnClickListener(new PhishingSecondClickListener(this));
        findViewById(R.id.phishing_plate_link).setOnClickListener(link -> owner.openSecurityLettersLink());
    }

    public static void onFirstClick(PhishingView view, View clicked) {
        view.setVisibility(GONE);
        view.owner.onPhishingPlateAction();
    }

    public static void onSecondClick(PhishingView view, View clicked) {
        view.setVisibility(GONE);
        view.owner.onSpamClicked();
    }
}
