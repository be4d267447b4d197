/*
 * On a fresh screen, puts the current account's login, parsed as an address, into the "to" field.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

/**
 * A new letter to the user's own address: the current account is its recipient.
 */
@AndroidEntryPoint
public class MySelfMailFragment extends Hilt_MySelfMailFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MailboxProfile profile = CommonDataManager.getInstance(requireContext()).getMailboxContext().getProfile();
        // A restored screen keeps the recipients it had, and with no profile the field stays
        // empty.
        if (savedInstanceState == null && profile != null) {
            addRecipientsToView(Rfc822Tokenizer.tokenize(profile.getLogin()), toField);
        }
    }
}
