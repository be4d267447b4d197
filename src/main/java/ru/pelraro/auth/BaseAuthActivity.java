package ru.pelraro.auth;

import javax.inject.Inject;

import ru.pelraro.auth.webview.VKConnectSignInDelegate;

/**
 * Base of the sign-in and registration activities; Hilt injects the app's VK Connect sign-in.
 */
public abstract class BaseAuthActivity extends BaseToolbarActivity {

    @Inject
    VKConnectSignInDelegate vkConnectSignInDelegate;
}
