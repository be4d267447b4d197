package ru.pelraro.ui.auth.universal;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The login screen of the Leeloo design, for mail addresses of any provider.
 */
@AndroidEntryPoint
public class LeelooUniversalLoginScreenFragment extends Hilt_LeelooUniversalLoginScreenFragment {
}
