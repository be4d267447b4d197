/*
 * Applies consent when the consent tool's web view closes. It hands three things to the static
 * applyConsent helper: the application taken from the injection context, the ad config's
 * consent-manager settings and the consent tool.
 */
package ru.pelraro.setup;

import net.consentmanager.sdk.CMPConsentTool;
import net.consentmanager.sdk.callbacks.OnCloseCallback;

import ru.pelraro.config.Configuration;
import ru.pelraro.march.pechkin.AppInjectionContext;
import ru.pelraro.ui.auth.ConsentManagerDependencies;

public final class ConsentManagerCloseCallback implements OnCloseCallback {

    public final AppInjectionContext injectionContext;

    public final Configuration.AdConfig.ConsentManager consentManager;

    public final CMPConsentTool cmpConsentTool;

    public ConsentManagerCloseCallback(AppInjectionContext injectionContext, Configuration.AdConfig.ConsentManager consentManager, CMPConsentTool cmpConsentTool) {
        this.injectionContext = injectionContext;
        this.consentManager = consentManager;
        this.cmpConsentTool = cmpConsentTool;
    }

    @Override
    public final void onWebViewClosed() {
        // The application is read from the injection context when the web view closes, not when
        // this callback is built.
        ConsentManagerDependencies.applyConsent(this.injectionContext.app(), this.consentManager, this.cmpConsentTool);
    }
}
