package ru.pelraro.auth;

/**
 * The mail services a login can belong to.
 */
public final class EmailServiceResources {

    private EmailServiceResources() {
    }

    /**
     * DEFAULT is the app's own mail service; OTHER any other provider.
     */
    public enum MailServiceResources {
        DEFAULT,
        OTHER;

        public boolean isMailDomain() {
            return this == DEFAULT;
        }
    }
}
