/*
 * Holds the IMAP and SMTP servers of one mail provider, filled once in the constructor and never
 * changed, since every field is final. ProviderSearcherImpl builds it from the provider info JSON
 * of SWITCH_TO_IMAP, and the credentials delegate in ResolveDelegates copies its hosts, ports and
 * ssl flag into the account's data. Being Serializable lets it be passed wherever Java
 * serialization is used.
 */
package ru.pelraro.data.cmd.imap;

import java.io.Serializable;

/**
 * The IMAP and SMTP servers of a mail provider.
 */
public class SerializableProviderInfo implements Serializable {

    /**
     * May be empty, because ProviderSearcherImpl reads it with optString.
     */
    private final String domain;
    private final String imapHost;
    /**
     * Built by ProviderSearcherImpl, it defaults to 993 when ssl is on and to 143 when it is off.
     */
    private final int imapPort;
    private final String smtpHost;
    /**
     * Built by ProviderSearcherImpl, it defaults to 465 when ssl is on and to 587 when it is off.
     */
    private final int smtpPort;
    private final boolean ssl;

    public SerializableProviderInfo(String domain, String imapHost, int imapPort, String smtpHost, int smtpPort, boolean ssl) {
        this.domain = domain;
        this.imapHost = imapHost;
        this.imapPort = imapPort;
        this.smtpHost = smtpHost;
        this.smtpPort = smtpPort;
        this.ssl = ssl;
    }

    public String getDomain() {
        return domain;
    }

    public String getImapHost() {
        return imapHost;
    }

    public int getImapPort() {
        return imapPort;
    }

    public String getSmtpHost() {
        return smtpHost;
    }

    public int getSmtpPort() {
        return smtpPort;
    }

    public boolean isSsl() {
        return ssl;
    }

    @Override
    public String toString() {
        return "SerializableProviderInfo{domain='" + domain + "', imap=" + imapHost + ":" + imapPort
                + ", smtp=" + smtpHost + ":" + smtpPort + ", ssl=" + ssl + "}";
    }
}
