package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.provider.Settings;

/**
 * Whether the system plays animations: the user can turn them off (animator duration scale 0) in
 * the developer or accessibility settings.
 */
public final class Animations {

    private Animations() {
    }

    public static boolean isEnabled(Context context) {
        return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f;
    }
}
