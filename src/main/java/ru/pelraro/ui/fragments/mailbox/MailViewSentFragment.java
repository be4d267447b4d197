package ru.pelraro.ui.fragments.mailbox;

/**
 * The letter screen for letters of the sent folder.
 */
public class MailViewSentFragment extends MailViewFragment {
}
