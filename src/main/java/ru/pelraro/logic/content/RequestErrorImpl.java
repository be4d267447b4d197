/*
 * An immutable request error made only through its four factories: the three fixed kinds carry
 * code 0 and no reason, while withDetails gives kind SERVER with the server's code and reason.
 */
package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

/**
 * A request error of a kind, with the server's code and reason when there are any.
 */
public class RequestErrorImpl implements RequestError {

    private final Type type;
    private final int code;
    @Nullable
    private final String reason;

    private RequestErrorImpl(Type type, int code, @Nullable String reason) {
        this.type = type;
        this.code = code;
        this.reason = reason;
    }

    public static RequestError generic() {
        return new RequestErrorImpl(Type.GENERIC, 0, null);
    }

    public static RequestError retryLimitExceeded() {
        return new RequestErrorImpl(Type.RETRY_LIMIT_EXCEEDED, 0, null);
    }

    public static RequestError attemptsExceeded() {
        return new RequestErrorImpl(Type.ATTEMPTS_EXCEEDED, 0, null);
    }

    /**
     * Any code is accepted, 0 included, so the code alone does not tell a SERVER error from the
     * others; check getType.
     */
    public static RequestError withDetails(int code, @Nullable String reason) {
        return new RequestErrorImpl(Type.SERVER, code, reason);
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Nullable
    @Override
    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        // For logs, e.g. withDetails(403, null) prints RequestError{SERVER, code=403,
        // reason='null'}.
        return "RequestError{" + type + ", code=" + code + ", reason='" + reason + "'}";
    }
}
