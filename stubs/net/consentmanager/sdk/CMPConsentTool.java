// Stand-in for the consentmanager SDK (net.consentmanager.sdk, not served): the consent tool answers
// as on a fresh install: no consent has been given to any purpose, and none can be given here,
// because the consent screen is a page of the consentmanager servers, which are not reachable.
// The app's consent checks therefore stay in force.
package net.consentmanager.sdk;

import android.content.Context;

import net.consentmanager.sdk.callbacks.OnCloseCallback;
import net.consentmanager.sdk.model.CMPConfig;

public final class CMPConsentTool {

    private static volatile boolean logMode;

    private final CMPConfig config;
    private OnCloseCallback closeListener;

    private CMPConsentTool(CMPConfig config) {
        this.config = config;
    }

    public static CMPConsentTool createInstance(Context context, CMPConfig config) {
        return new CMPConsentTool(config);
    }

    public static void setLogMode(boolean enabled) {
        logMode = enabled;
    }

    public void setCloseCmpConsentToolViewListener(OnCloseCallback listener) {
        closeListener = listener;
    }

    /** False for every purpose: nothing has been consented to. */
    public boolean hasPurposeConsent(Context context, String purposeId, boolean isIABPurpose) {
        return false;
    }

    /**
     * The consent page cannot be loaded, so no screen opens and the stored consent stays as it
     * is (none). The close listener is not called, as no screen was shown.
     */
    public void openCmpConsentToolView(Context context) {
    }
}
