package ru.pelraro.auth;

import androidx.fragment.app.Fragment;

/**
 * Suggests the accounts to sign in with (saved accounts, Smart Lock). Subclasses say how a
 * suggested login signs in and which suggestions are on.
 */
public abstract class LoginSuggestFragment extends Fragment {

    public interface LoginSuggestSettings {
        boolean isSmartLockEnabled();
    }

    protected abstract Authenticator.Type getAuthenticatorType(String login);

    public abstract LoginSuggestSettings getLoginSuggestSettings();
}
