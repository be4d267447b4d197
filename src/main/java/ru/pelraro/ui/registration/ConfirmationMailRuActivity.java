package ru.pelraro.ui.registration;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The confirmation step of a sign-in or registration (code from a message); the sign-in base runs
 * the flow.
 */
@AndroidEntryPoint
public class ConfirmationMailRuActivity extends Hilt_ConfirmationMailRuActivity {
}
