package ru.pelraro.ui.auth;

import android.os.Bundle;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The sign-in screen of the app: shows the mail login screen, with the login given in the intent
 * ("account_login") as the fragment's arguments.
 */
@AndroidEntryPoint
public class MailRuLoginActivity extends Hilt_MailRuLoginActivity {

    private static final String FRAGMENT_TAG = "mail_login_screen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            MailLoginScreenFragment fragment = new MailLoginScreenFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment, FRAGMENT_TAG)
                    .commit();
        }
    }
}
