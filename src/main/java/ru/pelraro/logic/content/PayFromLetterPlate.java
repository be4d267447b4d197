package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

/**
 * The kinds of bill that a letter's payment plate offers to pay, by their configuration name.
 */
public enum PayFromLetterPlate {
    GIBDD("gibdd"),
    FSSP("fssp"),
    TAX("tax"),
    UTILITY("utility"),
    RECEIPT("receipt");

    private final String configName;

    PayFromLetterPlate(String configName) {
        this.configName = configName;
    }

    public String getConfigName() {
        return configName;
    }

    /**
     * The plate of that configuration name, or null for a name this version does not know.
     */
    @Nullable
    public static PayFromLetterPlate from(@Nullable String configName) {
        for (PayFromLetterPlate plate : values()) {
            if (plate.configName.equalsIgnoreCase(configName)) {
                return plate;
            }
        }
        return null;
    }
}
