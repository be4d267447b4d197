package ru.pelraro.data.cmd.server;

/**
 * What the server answers to a token request of an account action (sending a confirmation token,
 * changing the phone): the token and the two codes of the answer.
 */
public class TokenResult {

    private final String token;
    private final int login;
    private final int tokenType;

    public TokenResult(String token, int login, int tokenType) {
        this.token = token;
        this.login = login;
        this.tokenType = tokenType;
    }

    public String getToken() {
        return token;
    }

    public int getLogin() {
        return login;
    }

    public int getTokenType() {
        return tokenType;
    }
}
