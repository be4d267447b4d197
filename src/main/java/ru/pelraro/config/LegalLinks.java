package ru.pelraro.config;

/**
 * Links of the legal documents shown in About: the terms of use and the privacy policy.
 */
public class LegalLinks {

    private final String termsUrl;
    private final String privacyUrl;

    public LegalLinks(String termsUrl, String privacyUrl) {
        this.termsUrl = termsUrl;
        this.privacyUrl = privacyUrl;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }
}
