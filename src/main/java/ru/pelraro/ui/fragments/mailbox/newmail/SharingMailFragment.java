package ru.pelraro.ui.fragments.mailbox.newmail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.logic.share.impl.IntentProcessorFactory;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

/**
 * A new letter made from content shared by another app: on a fresh start the activity's intent
 * (a mailto link, or addresses, subject, text and streams of a send intent) fills the letter's
 * fields; the text goes above the signature.
 */
@AndroidEntryPoint
public class SharingMailFragment extends Hilt_SharingMailFragment {

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createContentView(inflater, container, savedInstanceState);
        NewMailParameters params = savedInstanceState != null ? null
                : IntentProcessorFactory.create(requireContext()).process(requireActivity().getIntent());
        if (params != null) {
            if (params.getTo() != null) {
                addRecipientsToView(Rfc822Tokenizer.tokenize(params.getTo()), toField);
            }
            if (params.getCc() != null) {
                Rfc822Token[] cc = Rfc822Tokenizer.tokenize(params.getCc());
                addRecipientsToView(cc, ccField);
                addRecipientsToView(cc, ccBccField);
            }
            if (params.getSubject() != null) {
                subjectField.setText(params.getSubject());
            }
            if (params.getBody() != null) {
                bodyField.setText(FilledMailFragment.appendSignature(getContext(), params.getBody(), getCurrentLogin()));
            }
            if (!params.getAttachments().isEmpty()) {
                showAttachments(params.getAttachments());
            }
        }
        return view;
    }
}
