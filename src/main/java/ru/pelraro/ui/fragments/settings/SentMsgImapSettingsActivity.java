package ru.pelraro.ui.fragments.settings;

/**
 * The settings screen of an IMAP account's folder of sent letters.
 */
public class SentMsgImapSettingsActivity extends BaseSettingsActivity {
}
