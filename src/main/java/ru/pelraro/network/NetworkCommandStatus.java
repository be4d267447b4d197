package ru.pelraro.network;

import java.util.List;

import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * Statuses of commands that talk to a server.
 */
public class NetworkCommandStatus<T> extends CommandStatus<T> {

    public NetworkCommandStatus() {
        super();
    }

    public NetworkCommandStatus(T data) {
        super(data);
    }

    /**
     * The server refused the account's authorization.
     */
    public static class NO_AUTH extends NetworkCommandStatus<NoAuthInfo> {
        public NO_AUTH(NoAuthInfo info) {
            super(info);
        }

        public NoAuthInfo getNoAuthInfo() {
            return getData();
        }
    }

    /**
     * The session of the account is no longer valid.
     */
    public static class BAD_SESSION extends NetworkCommandStatus<NoAuthInfo> {
        public BAD_SESSION(NoAuthInfo info) {
            super(info);
        }

        public NoAuthInfo getNoAuthInfo() {
            return getData();
        }
    }

    /**
     * Several accounts answer the credentials; data lists them.
     */
    public static class NO_AUTH_MULTIPLE<T> extends NetworkCommandStatus<List<T>> {
        public NO_AUTH_MULTIPLE(List<T> accounts) {
            super(accounts);
        }
    }

    /**
     * The user cancelled the authorization.
     */
    public static class AUTH_CANCELLED extends NetworkCommandStatus<Void> {
    }

    /**
     * The server does not know the login.
     */
    public static class ERROR_INVALID_LOGIN extends NetworkCommandStatus<String> {
        public ERROR_INVALID_LOGIN(String login) {
            super(login);
        }
    }

    /**
     * The server could not be reached in all the attempts made.
     */
    public static class ERROR_RETRY_LIMIT_EXCEEDED extends NetworkCommandStatus<Void> {
    }

    /**
     * The folder (data: its id) needs a password the request did not have.
     */
    public static class FOLDER_ACCESS_DENIED extends NetworkCommandStatus<Long> {
        public FOLDER_ACCESS_DENIED(Long folderId) {
            super(folderId);
        }
    }
}
