/*
 * Carries the login, possibly null, that NO_AUTH and BAD_SESSION statuses hold as their data; it
 * is set once at construction.
 */
package ru.pelraro.network;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * Which account a request was refused authorization for.
 */
public class NoAuthInfo implements Serializable {

    @Nullable
    private final String login;

    public NoAuthInfo(@Nullable String login) {
        this.login = login;
    }

    @Nullable
    public String getLogin() {
        return login;
    }

    @Override
    public String toString() {
        // A null login prints as login='null'.
        return "NoAuthInfo{login='" + login + "'}";
    }
}
