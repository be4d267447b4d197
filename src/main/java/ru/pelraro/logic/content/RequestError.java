package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

/**
 * Why a request of an account action failed.
 */
public interface RequestError {

    Type getType();

    /**
     * The server's error code, 0 when it gave none.
     */
    int getCode();

    /**
     * The server's reason, null when it gave none.
     */
    @Nullable
    String getReason();

    enum Type {
        GENERIC,
        RETRY_LIMIT_EXCEEDED,
        ATTEMPTS_EXCEEDED,
        SERVER
    }
}
