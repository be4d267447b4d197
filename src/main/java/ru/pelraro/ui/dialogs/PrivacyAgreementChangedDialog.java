/*
 * Builds an alert that can't be cancelled. Its body is an HTML string resource with the terms and
 * privacy URLs from the arguments filled in, shown in a TextView so the links can be tapped.
 * Accepting stores the acceptance through LicenseAgreementManager and then reports OK. Closing
 * finishes the host activity and sends no result.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.my.mail.R;
import ru.pelraro.util.LicenseAgreementManager;

/**
 * Shown when the license agreement changed: the app stays locked until the user accepts the new
 * terms and privacy policy (links to both). The dialog cannot be dismissed; "Close" leaves the
 * screen, and the check runs again on the next resume.
 */
public class PrivacyAgreementChangedDialog extends ResultReceiverDialog {

    private static final String ARG_TERMS_URL = "terms_url";
    private static final String ARG_PRIVACY_URL = "privacy_url";

    public static PrivacyAgreementChangedDialog newInstance(String termsUrl, String privacyUrl) {
        Bundle args = new Bundle();
        args.putString(ARG_TERMS_URL, termsUrl);
        args.putString(ARG_PRIVACY_URL, privacyUrl);
        PrivacyAgreementChangedDialog dialog = new PrivacyAgreementChangedDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With cancelable off, back and outside taps do nothing, so only the two buttons close the
        // dialog.
        setCancelable(false);
        // The two URLs fill the resource's placeholders in order, terms first. A missing argument
        // is formatted as the text null.
        String text = getString(R.string.privacy_agreement_changed_text,
                requireArguments().getString(ARG_TERMS_URL), requireArguments().getString(ARG_PRIVACY_URL));
        TextView message = new TextView(requireActivity());
        // Html.fromHtml turns the anchors into spans. Without the LinkMovementMethod on the next
        // line they would show but not react to taps.
        message.setText(Html.fromHtml(text));
        message.setMovementMethod(LinkMovementMethod.getInstance());
        // The TextView is built in code without a layout, so one dimension resource gives the same
        // inset on all four sides.
        int padding = getResources().getDimensionPixelSize(R.dimen.privacy_agreement_padding);
        message.setPadding(padding, padding, padding, padding);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.privacy_agreement_changed_title)
                .setView(message)
                .setPositiveButton(R.string.privacy_agreement_accept, (d, w) -> {
                    // Acceptance is stored before the result goes out, so a receiver that checks
                    // the agreement again finds it accepted.
                    LicenseAgreementManager.from(requireContext()).acceptAgreement();
                    sendOkResult();
                })
                .setNegativeButton(R.string.privacy_agreement_close, (d, w) -> requireActivity().finish())
                .create();
    }
}
