/*
 * A serializable, immutable step of letter sending that names an account's login and an optional
 * notification type. It is made only through its Builder, whose setters return the builder for
 * chaining and whose build copies the values set so far into a new status.
 */
package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import java.io.Serializable;

import ru.pelraro.logic.sendmessage.NotificationType;

/**
 * A step of sending letters of an account (or of its logout), as the screens are told of it.
 */
public class SendMessageProgressDetachableStatus implements Serializable {

    private static final long serialVersionUID = -8764283409546380115L;

    private final String login;
    @Nullable
    private final NotificationType notificationType;

    /**
     * The values are copied once, so changing the builder later does not alter a status already
     * built.
     */
    private SendMessageProgressDetachableStatus(Builder builder) {
        this.login = builder.login;
        this.notificationType = builder.notificationType;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getLogin() {
        return login;
    }

    @Nullable
    public NotificationType getNotificationType() {
        return notificationType;
    }

    public static class Builder {
        /**
         * Nothing is required: build with no setter called gives a status whose login and
         * notification type are both null.
         */
        private String login;
        private NotificationType notificationType;

        public Builder setLogin(String login) {
            this.login = login;
            return this;
        }

        public Builder setNotificationType(NotificationType notificationType) {
            this.notificationType = notificationType;
            return this;
        }

        public SendMessageProgressDetachableStatus build() {
            return new SendMessageProgressDetachableStatus(this);
        }
    }
}
