package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.my.mail.R;

/**
 * The frame of a native ad banner in the list. While the ad's legal info is shown in place of
 * its description, the call to action is hidden so the legal text has the row's width.
 */
public class MailAdBannerView extends MailsBannerView {
    public MailAdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLegalInfo() {
        setCallToActionVisibility(View.GONE);
    }

    public void hideLegalInfo() {
        setCallToActionVisibility(View.VISIBLE);
    }

    private void setCallToActionVisibility(int visibility) {
        View callToAction = findViewById(R.id.nativeads_call_to_action);
        if (callToAction != null) {
            callToAction.setVisibility(visibility);
        }
    }
}
