package ru.pelraro.util;

import android.view.View;

import ru.pelraro.utils.Insets;
import ru.pelraro.utils.UtilExtensionsKt;

public final class InsetUtils {

    private InsetUtils() {
    }

    /**
     * Pads the view by the system bar inset of the side.
     */
    public static void applyInsets(View view, Insets side) {
        UtilExtensionsKt.applyInsetsPadding(view, side);
    }
}
