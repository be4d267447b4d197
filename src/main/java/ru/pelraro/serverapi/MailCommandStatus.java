package ru.pelraro.serverapi;

import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NoAuthInfo;

/**
 * Statuses of commands of the mail API.
 */
public class MailCommandStatus<T> extends NetworkCommandStatus<T> {

    public MailCommandStatus() {
        super();
    }

    public MailCommandStatus(T data) {
        super(data);
    }

    /**
     * Authorization needs the second factor.
     */
    public static class NO_AUTH_TWO_STEP_REQUIRED extends NetworkCommandStatus.NO_AUTH {
        public NO_AUTH_TWO_STEP_REQUIRED(NoAuthInfo info) {
            super(info);
        }
    }

    /**
     * Authorization needs the account to be bound first.
     */
    public static class NO_AUTH_BIND_REQUIRED extends NetworkCommandStatus.NO_AUTH {
        public NO_AUTH_BIND_REQUIRED(NoAuthInfo info) {
            super(info);
        }
    }

    /**
     * The folder (data: its id) does not exist on the server.
     */
    public static class ERROR_FOLDER_NOT_EXIST extends MailCommandStatus<Long> {
        public ERROR_FOLDER_NOT_EXIST(Long folderId) {
            super(folderId);
        }
    }

    /**
     * The account is to be read over IMAP; data describes the provider.
     */
    public static class SWITCH_TO_IMAP extends MailCommandStatus<String> {
        public SWITCH_TO_IMAP(String providerInfo) {
            super(providerInfo);
        }
    }

    /**
     * The letter does not exist.
     */
    public static class NO_MSG extends MailCommandStatus<String> {
        public NO_MSG(String messageId) {
            super(messageId);
        }
    }

    /**
     * Too many attempts (of a code, a password); the server refuses more for a while.
     */
    public static class ATTEMPTS_EXCEEDED extends MailCommandStatus<Void> {
    }

    /**
     * The ads request reached the server but its answer could not be used.
     */
    public static class ADS_POST_EXECUTE_ERROR extends MailCommandStatus<Void> {
    }

    /**
     * The cloud has no room for the files.
     */
    public static class ERROR_CLOUD_IS_FULL extends MailCommandStatus<Void> {
    }

    /**
     * The attachment does not exist.
     */
    public static class ERROR_ATTACH_NOT_FOUND extends MailCommandStatus<String> {
        public ERROR_ATTACH_NOT_FOUND(String attachId) {
            super(attachId);
        }
    }
}
