package ru.pelraro.ui.fragments.mailbox;

/**
 * How the login screen suggests accounts to sign in with, as the configuration sets it.
 */
public interface LoginSuggestSettings {
}
