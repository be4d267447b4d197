package ru.pelraro.auth.webview;

/**
 * The VK Connect sign-in of the auth screens. One instance lives for the whole app and is injected
 * into every BaseAuthActivity.
 */
public class VKConnectSignInDelegate {
}
