// Stand-in for the consentmanager SDK (net.consentmanager.sdk, not served): which consent setup (id and
// server) the tool uses.
package net.consentmanager.sdk.model;

public final class CMPConfig {

    private final int id;
    private final String serverDomain;
    private final String appName;
    private final String language;

    private CMPConfig(int id, String serverDomain, String appName, String language) {
        this.id = id;
        this.serverDomain = serverDomain;
        this.appName = appName;
        this.language = language;
    }

    public static CMPConfig createInstance(int id, String serverDomain, String appName, String language) {
        return new CMPConfig(id, serverDomain, appName, language);
    }
}
