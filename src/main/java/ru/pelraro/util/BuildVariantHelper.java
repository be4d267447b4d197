package ru.pelraro.util;

/**
 * What the build variant changes. This is the standard variant: tracking on, consent asked,
 * nothing restricted, no corporate, internal or alternative features.
 */
public final class BuildVariantHelper {

    private BuildVariantHelper() {
    }

    public static boolean isInternalBuild() {
        return false;
    }

    public static boolean isCorporate() {
        return false;
    }

    public static boolean isAlternativeVariant() {
        return false;
    }

    public static boolean isSessionRestoreVariant() {
        return false;
    }

    public static boolean isConsentFreeVariant() {
        return false;
    }

    public static boolean isTrackingEnabledVariant() {
        return true;
    }

    public static boolean hasRestrictedSettings() {
        return false;
    }

    public static boolean hidesAdsSettings() {
        return false;
    }

    public static boolean usesLegalTermsLink() {
        return false;
    }

    public static boolean usesCustomTermsLink() {
        return false;
    }

    public static boolean isLoaderStrategyEnabled() {
        return false;
    }
}
