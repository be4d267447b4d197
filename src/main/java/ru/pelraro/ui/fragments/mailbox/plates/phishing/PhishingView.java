package ru.pelraro.ui.fragments.mailbox.plates.phishing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The phishing warning view: its first button marks the letter safe, its second one hides the
 * warning.
 */
public class PhishingView extends LinearLayout {

    private String mailId;

    public PhishingView(Context context) {
        super(context);
    }

    public PhishingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(String mailId) {
        this.mailId = mailId;
        if (getChildCount() >= 2) {
            getChildAt(0).setOnClickListener(new PhishingFirstClickListener(this));
            getChildAt(1).setOnClickListener(new PhishingSecondClickListener(this));
        }
    }

    public static void onFirstClick(PhishingView view, View clicked) {
        if (view.mailId != null) {
            PhishingProvider.markChecked(view.getContext(), view.mailId);
        }
        view.setVisibility(GONE);
    }

    public static void onSecondClick(PhishingView view, View clicked) {
        view.setVisibility(GONE);
    }
}
