package ru.pelraro.ui.fragments.settings.pin;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.my.mail.R;

/**
 * The settings row that leads to the PIN protection settings.
 */
public final class PinProtectionPreference {

    private PinProtectionPreference() {
    }

    @StringRes
    public static int getTitleRes(@Nullable Context context) {
        return R.string.pin_protection;
    }
}
