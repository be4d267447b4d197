package ru.pelraro.ui.registration;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The registration of a new mailbox, from the phone check on; the sign-in base runs the flow.
 */
@AndroidEntryPoint
public class RegistrationPhoneActivity extends Hilt_RegistrationPhoneActivity {
}
