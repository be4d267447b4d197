package ru.pelraro.logic.child;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Parental mode as stored in the account's user data: the mode's name; anything else is OFF.
 */
public final class ParentalModeStorageMapper {

    private ParentalModeStorageMapper() {
    }

    @NonNull
    public static ParentalMode fromStorageValue(@Nullable String value) {
        for (ParentalMode mode : ParentalMode.values()) {
            if (mode.name().equalsIgnoreCase(value)) {
                return mode;
            }
        }
        return ParentalMode.OFF;
    }

    @NonNull
    public static String toStorageValue(@NonNull ParentalMode mode) {
        return mode.name();
    }
}
