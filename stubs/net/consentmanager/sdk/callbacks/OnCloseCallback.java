// Stand-in for the consentmanager SDK (net.consentmanager.sdk, not served): told when the consent
// screen closes.
package net.consentmanager.sdk.callbacks;

public interface OnCloseCallback {

    void onWebViewClosed();
}
