package ru.pelraro.ui.registration;

import android.os.Bundle;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.ui.fragments.RegistrationLibverifyFragment;

/**
 * The registration of a new mailbox: the form of RegistrationLibverifyFragment, opened by the
 * login screen's "create".
 */
@AndroidEntryPoint
public class RegistrationPhoneActivity extends Hilt_RegistrationPhoneActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new RegistrationLibverifyFragment(), "registration")
                    .commit();
        }
    }
}
